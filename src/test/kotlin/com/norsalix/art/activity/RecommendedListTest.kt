package com.norsalix.art.activity

import androidx.fragment.app.DialogFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.ixvonix.lib.BaseTaskAdapter
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.FinishSteps.idle
import com.norsalix.art.activity.FinishSteps.started
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The finish screen's recommended pictures (the server's recommend/<id>), which start a day after the install. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecommendedListTest {

    @get:Rule val content = ContentServerRule()

    @After
    fun tearDown() {
        BillingClient.setPaidForTests(false)
    }

    /** A recommended picture that needs an ad opens once remove-ads is bought in its unlock dialog. */
    @Test
    fun aDayAfterTheInstallTheRecommendedPicturesListAndATappedOneOpens() {
        PaintingApplication.installTime = System.currentTimeMillis() - Duration.ofHours(25).toMillis()
        val finish = FinishSteps.paintToTheEnd(FinishSteps.openFromHomeList("sample_flower"))
        val list = finish.findViewById<RecyclerView>(R.id.rv_finish_with_recommend_list)!!
        val adapter = list.adapter as BaseTaskAdapter
        waitFor { adapter.itemCount.takeIf { it == 3 } }
        assertEquals(listOf("sample_sun", "sample_house"), (1..2).map { adapter.getItem(it)!!.id })

        // frames only as the clock is idled: else the unlock dialog's spinner runs out its countdown at once
        ShadowChoreographer.setPaused(true)
        list.scrollToPosition(1)
        idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val unlock = waitFor { finish.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as DialogFragment? }
        BillingClient.setPaidForTests(true)
        unlock.requireView().findViewById<View>(R.id.tv_remove_ad_price)!!.performClick()
        val next = waitFor { started() }
        assertEquals(PaintingTaskActivity::class.java.name, next.component!!.className)
        assertEquals("sample_sun", next.getStringExtra("extra_id"))
    }
}
