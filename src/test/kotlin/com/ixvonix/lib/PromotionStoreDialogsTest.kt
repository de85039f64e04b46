package com.ixvonix.lib

import android.os.Looper
import android.view.View
import com.norsalix.art.activity.FinishSteps.byText
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromotionStoreDialogsTest {

    private val server = ContentServer().start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The home tab's diamond button opens the diamond store, as the user does. */
    private fun openStore(): Pair<PaintingTaskListActivity, PromotionStoreDialogs> {
        System.setProperty("api.base_url", server.baseUrl())
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        idle(300)
        val home = main.supportFragmentManager.findFragmentByTag("Home")!!
        home.requireView().findViewById<View>(R.id.cl_diamond_add_container).performClick()
        idle(300)
        return main to main.supportFragmentManager.findFragmentByTag("promotion_store_dialog") as PromotionStoreDialogs
    }

    /** The diamond store stays open; a buy tap starts a purchase, which unpaid billing refuses, and adds nothing. */
    @Test
    fun diamondStoreStaysOpenAndUnpaidBuyIsRefused() {
        val diamonds = DiamondCounterHolder.count()
        val (_, store) = openStore()
        assertTrue(store.isAdded && store.requireDialog().isShowing)
        val refused = mutableListOf<String>()
        store.mBillingViewModel.purchaseErrorData.observeForever { refused += it }
        byText(store.requireDialog().window!!.decorView, "\$0.99").performClick()
        idle(300)

        assertEquals(1, refused.size)
        assertTrue(store.isAdded)
        assertEquals(diamonds, DiamondCounterHolder.count())
    }

    /** With no ad to show, the free-diamonds row stops loading with the no-ad message and can be tapped again. */
    @Test
    fun freeDiamondsRowWithoutAnAdEndsInTheNoAdMessage() {
        val (_, store) = openStore()
        val row = byText(store.requireView(), "×10")
        row.performClick()
        assertEquals(View.VISIBLE, store.pbAdLoading.visibility)
        // The store waits 7 s for an ad.
        repeat(80) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        assertEquals(store.getString(R.string.toast_message_reward_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, store.pbAdLoading.visibility)
        row.performClick()
        assertEquals(View.VISIBLE, store.pbAdLoading.visibility)
    }

    /** The store's premium row opens the promotion store, whose buy tap unpaid billing refuses with the app's failure message. */
    @Test
    fun promotionStoreFromThePremiumRowShowsTheFailureMessageUnpaid() {
        val (main, store) = openStore()
        byText(store.requireView(), "Premium").performClick()
        val promotion = Robolectric.buildActivity(HalloweenPromotionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle(300)
        byText(promotion.window.decorView, "Start free trial").performClick()
        idle(300)

        assertEquals(promotion.getString(R.string.toast_message_fail_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals(emptySet<String>(), BillingPreferences.getPurchasedSkus())
    }
}
