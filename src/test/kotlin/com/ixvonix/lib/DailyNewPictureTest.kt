package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DailyNewPictureTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    /** A past day's picture not yet started opens through the ad gate, as a started one does. */
    @Test
    fun tappingANotStartedPastPictureOpensItsUnlockDialog() {
        // Frames only as the clock is idled, so the dialog's ad countdown does not end at once.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_daily).performClick()
        fun first() = (main.currentFragment as DailyLegacyFragment).view?.findViewById<RecyclerView>(R.id.daily_list)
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
