package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.DiamondCounterHolder
import com.ixvonix.lib.HintCounterHolder
import com.norsalix.art.activity.FinishSteps.byText
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HintsStoreActivityTest {

    /** Lets the billing answers (posted to the main looper) arrive. */
    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Each buy tap starts a purchase, which unpaid billing refuses: the failure message shows and nothing is granted. */
    @Test
    fun buyTapsWithBillingUnpaidAreRefusedAndGrantNothing() {
        val hints = HintCounterHolder.count()
        val diamonds = DiamondCounterHolder.count()
        // The store as Settings' remove-ads row opens it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_remove_ads).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HintsStoreActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(HintsStoreActivity::class.java, intent).setup()
        val store = controller.get()
        idle(300)

        for (row in listOf("12 hints", "50 hints", "Unlimited hints", "Weekly plan", "Remove ads")) {
            ShadowToast.reset()
            byText(store.window.decorView, row).performClick()
            idle(200)
            assertEquals(store.getString(R.string.toast_message_fail_try_again), ShadowToast.getTextOfLatestToast())
            // The user comes back to the store, which ends the purchase in progress.
            controller.pause().resume()
        }

        assertEquals(hints, HintCounterHolder.count())
        assertEquals(diamonds, DiamondCounterHolder.count())
        assertEquals(emptySet<String>(), BillingPreferences.getPurchasedSkus())
    }
}
