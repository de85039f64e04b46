/*
 * Opens the check-in page from the home screen's festival entrance and checks its rewards against
 * the content server's pictures. The first test claims today's check-in, expects the hints
 * FestivalAdapter shows and a count of one, and checks that a second tap does not raise it. The
 * second test seeds six checked days and pins the date to one with no picture. It then expects the
 * 7-day milestone to open its reward dialog at once. Both go through openCheckIn, which asserts
 * that the started intent targets CheckInActivity before building it.
 */
package com.norsalix.art.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.CheckInDate
import com.ixvonix.lib.FestivalAdapter
import com.ixvonix.lib.HintCounterHolder
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.activity.FinishSteps.byText
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckInTest {

    @get:Rule val content = ContentServerRule()

    /** The check-in page as home's festival entrance opens it. */
    private fun openCheckIn(): CheckInActivity {
        val main = openMainScreen()
        main.findViewById<View>(R.id.festival_entrance).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(CheckInActivity::class.java.name, started.component!!.className)
        // The activity is built from the intent home started, so it receives whatever extras home
        // put on that intent.
        return Robolectric.buildActivity(CheckInActivity::class.java, started).setup().get()
    }

    /** Home's festival entrance opens the check-in page, which lists the server's pictures; a claimed check-in counts the day once and grants the hints shown. */
    @Test
    fun checkInFromTheHomeEntranceCountsOnceADay() {
        val page = openCheckIn()
        val list = page.findViewById<RecyclerView>(R.id.rv_festival_list)
        val adapter = list.adapter as FestivalAdapter
        idleUntil { adapter.briefs.isNotEmpty() }
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"), adapter.briefs.map { it.id })
        fun checkInButton() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_check_in)
        fun rewardDialog() = page.supportFragmentManager.findFragmentByTag("check_in_reward")
        idleUntil { checkInButton() != null }
        // Hints are read only after the button exists, so the grant is measured from this point.
        val hints = HintCounterHolder.count()

        checkInButton()!!.performClick()
        idleUntil { rewardDialog()?.isResumed == true }
        byText(rewardDialog()!!.requireView(), "Claim").performClick()
        idleUntil { rewardDialog() == null }
        // the day's hints (FestivalAdapter): 3 on every fifth day, else 1
        val shown = if (CheckInDate.today().third % 5 == 0) 3 else 1
        assertEquals(hints + shown, HintCounterHolder.count())
        assertTrue(CheckInDate.isCheckedInToday())
        assertEquals(1, CheckInDate.checkInCount())

        // A second tap on the same day must not open the reward dialog: the wait runs out after 5
        // s and the count stays at 1.
        checkInButton()!!.performClick()
        idleUntil(5_000) { rewardDialog() != null }
        assertNull(rewardDialog())
        assertEquals(1, CheckInDate.checkInCount())
    }

    /** On a day that gives no picture, the check-in that makes 7 days lets its milestone be claimed at once. */
    @Test
    fun aMilestoneReachedOnANoPictureDayCanBeClaimedAtOnce() {
        // January 1 to 6, 2020 are marked as checked, and currentDate is cleared before the page
        // opens; the wait below lets the page set it again.
        PrefsUtil.putStringSet(CheckInDate.PREF_CHECKED_DAYS, (1..6).map { "2020-1-$it" }.toHashSet())
        CheckInDate.currentDate = null
        val page = openCheckIn()
        idleUntil { CheckInDate.currentDate != null && page.findViewById<View>(R.id.tv_check_in) != null }
        // the 7th: neither a picture day (even) nor a special one (a fifth)
        CheckInDate.currentDate = Triple(2020, 1, 7)
        fun rewardDialog() = page.supportFragmentManager.findFragmentByTag("check_in_reward")

        byText(page.window.decorView, "Check in").performClick()
        idleUntil { rewardDialog()?.isResumed == true }
        byText(rewardDialog()!!.requireView(), "Claim").performClick()
        idleUntil { rewardDialog() == null }
        val milestone = byText(page.window.decorView, "7 days: 5 hints")
        assertTrue(milestone.isEnabled)
        milestone.performClick()
        idleUntil { rewardDialog()?.isResumed == true }
        assertTrue(rewardDialog() != null)
        // Clears the pinned date so later tests use the real day.
        CheckInDate.currentDate = null
    }
}
