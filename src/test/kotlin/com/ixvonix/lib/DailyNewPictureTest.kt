package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.ContentServerRule
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class DailyNewPictureTest {

    @get:Rule val content = ContentServerRule()

    /** A past day's picture not yet started opens through the ad gate, as a started one does. */
    @Test
    fun tappingANotStartedPastPictureOpensItsUnlockDialog() {
        // Frames only as the clock is idled, so the dialog's ad countdown does not end at once.
        ShadowChoreographer.setPaused(true)
        val main = openMainScreen()
        val daily = openTab(main, R.id.tab_daily) as DailyLegacyFragment
        fun first() = daily.view?.findViewById<RecyclerView>(R.id.daily_list)
            ?.findViewHolderForAdapterPosition(0)?.itemView
        idleUntil { first() != null }

        first()!!.performClick()
        val dialog = { main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as UnlockRewardDialog? }
        idleUntil { dialog()?.isResumed == true }
        assertTrue(dialog()!!.isResumed)
        // Closed, so it hears no later test's purchases.
        dialog()!!.requireView().findViewById<View>(R.id.iv_close).performClick()
        idleUntil { dialog() == null }
    }
}
