package com.ixvonix.lib

import android.os.Looper
import android.view.View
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

    /** The home tab's diamond button opens the diamond store, which stays open; an unpaid buy tap adds nothing. */
    @Test
    fun diamondStoreStaysOpenAndUnpaidBuyAddsNothing() {
        System.setProperty("api.base_url", server.baseUrl())
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        idle(300)
        val diamonds = DiamondCounterHolder.count()
        val home = main.supportFragmentManager.findFragmentByTag("Home")!!
        home.requireView().findViewById<View>(R.id.cl_diamond_add_container).performClick()
        idle(300)

        val store = main.supportFragmentManager.findFragmentByTag("promotion_store_dialog") as PromotionStoreDialogs
        assertTrue(store.isAdded && store.requireDialog().isShowing)
        store.requireDialog().window!!.decorView.findViewById<View>(R.id.tv_100_diamonds_price).performClick()
        idle(300)

        assertTrue(store.isAdded)
        assertEquals(diamonds, DiamondCounterHolder.count())
    }
}
