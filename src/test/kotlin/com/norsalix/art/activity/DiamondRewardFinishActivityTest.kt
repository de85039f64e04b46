/*
 * Robolectric tests of the daily diamond reward that appears after a picture is finished. Each
 * test writes today's date and a daily count into preferences, builds the finish screen for a
 * picture, and waits for it to start the reward screen. It then builds that screen from the
 * captured intent and checks either the diamonds granted on close or the level and progress it
 * shows.
 */
package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvonix.lib.DiamondCounterHolder
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DiamondRewardFinishActivityTest {

    /**
     * Each test gets the rule's local content server, which the app reaches through the
     * api.base_url system property.
     */
    @get:Rule val content = ContentServerRule()

    /** The third picture finished today opens the diamond reward screen; its ✕ grants the diamond and closes it. */
    @Test
    fun closingTheRewardScreenGrantsTheDiamondAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Today's date, in the same yy_MM_dd pattern, ties the stored count to today.
        PrefsUtil.putString("prefKeepPaintingTodayDate", SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date()))
        // A stored count of 2 makes this finish the third picture of the day.
        PrefsUtil.putInt(2, "prefDailyQuestCount")
        Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java,
            TaskFinishedWithRecommendListActivity.createIntent(app, "sample_flower", null, 0, null, null, null, null, null)).setup()
        // nextStartedActivity removes each intent it returns, so any other started intent is
        // dropped, and waitFor keeps running the looper until the reward screen's intent appears.
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == DiamondRewardFinishActivity::class.java.name } }
        val reward = Robolectric.buildActivity(DiamondRewardFinishActivity::class.java, next).setup().get()
        // The count is read after the reward screen is set up but before the close tap, so the
        // difference below comes from the close alone.
        val diamonds = DiamondCounterHolder.count()

        reward.findViewById<View>(R.id.iv_close).performClick()
        // Work posted by the close tap runs here, before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(diamonds + reward.rewardAmount, DiamondCounterHolder.count())
        assertTrue(reward.isFinishing)
    }

    /** The tenth picture finished today (past level 5) opens the reward screen for level 10, whose progress shows 10/10. */
    @Test
    fun levelTenRewardShowsProgressAgainstGoalTen() {
        val app = RuntimeEnvironment.getApplication()
        PrefsUtil.putString("prefKeepPaintingTodayDate", SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date()))
        // Nine pictures already done today plus this finish makes ten.
        PrefsUtil.putInt(9, "prefDailyQuestCount")
        // Level 5 is stored as already reached, so the finish is expected to offer level 10.
        PrefsUtil.putInt(5, "prefDailyQuestLevel")
        Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java,
            TaskFinishedWithRecommendListActivity.createIntent(app, "sample_flower", null, 0, null, null, null, null, null)).setup()
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == DiamondRewardFinishActivity::class.java.name } }
        assertEquals(10, next.getIntExtra("KEY_LEVEL", 0))
        val reward = Robolectric.buildActivity(DiamondRewardFinishActivity::class.java, next).setup().get()

        // Progress text and bar maximum both use the level's goal: 10 done against a goal of 10.
        assertEquals("10/10", reward.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals(10, reward.findViewById<ProgressBar>(R.id.daily_progress).max)
    }
}
