package com.ixvonix.lib

import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.norsalix.art.activity.FinishSteps.byText
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class UnlockRewardDialogTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun tearDown() {
        BillingClient.setPaidForTests(false)
        server.stop()
        System.clearProperty("api.base_url")
    }

    /**
     * Runs the main looper (billing and list answers come from other threads) until [done] or a
     * deadline, in small clock steps: the dialog closes itself when its 10 s ad countdown ends.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    /** The home tab's locked picture opens the unlock dialog; its remove-ads buy grants nothing unpaid, and no ads once paid. */
    @Test
    fun removeAdsFromTheLockedPicturesDialogIsOwnedOnlyWhenPaid() {
        // Frames only as the clock is idled: else the dialog's 10 s spinner runs all its frames at
        // once, moving the clock past the countdown, which then closes the dialog.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        fun gallery() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PaintingTaskListFragment>()
            .firstOrNull { it.arguments?.getString("task_list_key") == "gallery" }?.recyclerView
        idleUntil { gallery()?.findViewHolderForAdapterPosition(2) != null }
        // sample_house is the gallery's picture that needs an ad (video_ad 1).
        gallery()!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        fun dialog() = main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as UnlockRewardDialog?
        idleUntil { dialog()?.isResumed == true }
        val buy = byText(dialog()!!.requireView(), "\$6.99")

        buy.performClick()
        idleUntil(500) { false }
        assertEquals(emptySet<String>(), BillingPreferences.getPurchasedSkus())
        assertFalse(BillingPreferences.isRemoveAd())
        assertTrue(dialog()!!.isAdded)

        BillingClient.setPaidForTests(true)
        buy.performClick()
        idleUntil { BillingPreferences.isRemoveAd() && dialog() == null }
        assertEquals(setOf(SkuRepository.REMOVE_ADS_SKU), BillingPreferences.getPurchasedSkus())
        assertEquals(null, dialog())
    }
}
