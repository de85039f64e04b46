/*
 * Robolectric test of the Christmas journey opened from the Events tab. It waits for the journey
 * dialog's stage views, opens the first stage's picture list, buys remove-ads in the unlock dialog
 * so the picture opens, paints it through FinishSteps, and checks the next screen the finish
 * screen's continue starts. The paid billing flag is turned on during the test and reset after
 * each test.
 */
package com.norsalix.art.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.XmasJourneyDialog
import com.norsalix.art.activity.FinishSteps.started
import com.norsalix.art.activity.FinishSteps.views
import com.norsalix.art.activity.FinishSteps.waitFor
import com.norsalix.art.activity.MainScreenSteps.openEvent
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.fragment.JourneyTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.JourneyStageItemPopView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** The Christmas journey from the Events tab: its stages, a stage's pictures, and what follows a finished one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JourneyStageTest {

    /**
     * Each test gets the rule's local content server, which serves the journey's stages and
     * pictures.
     */
    @get:Rule val content = ContentServerRule()

    /**
     * The paid flag is reset after every test, so later tests run with billing unpaid again.
     */
    @After
    fun tearDown() {
        BillingClient.setPaidForTests(false)
    }

    /** A stage's picture needs an ad: it opens once remove-ads is bought in its unlock dialog. */
    @Test
    fun aStageListsItsPicturesAndFinishingOneLeadsToItsNextPicture() {
        val main = openMainScreen()
        val journey = openEvent(main, "xmas_journey_2022", "journey") as XmasJourneyDialog
        // takeIf gives null while no stage view exists, so waitFor keeps running the looper until
        // the stages are laid out.
        val stages = waitFor { views(journey.requireView()).filterIsInstance<JourneyStageItemPopView>().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Stage 1", "Stage 2", "Stage 3"), stages.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })

        stages.first().performClick()
        // The stage's picture list is a child fragment of the journey dialog, found by tag once it
        // is added.
        val stage = waitFor { journey.childFragmentManager.findFragmentByTag("journey_task_list") as JourneyTaskListFragment? }
        val list = stage.rvTaskList
        // Three children means all three of the stage's pictures are bound.
        waitFor { list.takeIf { it.childCount == 3 } }
        // frames only as the clock is idled: else the unlock dialog's spinner runs out its countdown at once
        ShadowChoreographer.setPaused(true)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (list.adapter as BaseTaskAdapter).getItem(list.getChildAdapterPosition(it))?.id == "sample_flower" }.performClick()
        val unlock = waitFor { main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as DialogFragment? }
        // Billing is set to paid before the tap, so the remove-ads purchase started by the price
        // button goes through and the picture opens.
        BillingClient.setPaidForTests(true)
        unlock.requireView().findViewById<View>(R.id.tv_remove_ad_price)!!.performClick()
        val opened = waitFor { started() }
        // Frames run freely again, so the painting screen can lay out and draw its picture.
        ShadowChoreographer.setPaused(false)
        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java, opened).setup().get()

        val finish = FinishSteps.paintToTheEnd(painting)
        finish.findViewById<View>(R.id.tv_continue)!!.performClick()
        val next = waitFor { started() }
        assertEquals(JourneyColorNextActivity::class.java.name, next.component!!.className)
        // The continue intent carries 1 in its stage extra; the default 0 would mean the extra was
        // not set.
        assertEquals(1, next.getIntExtra("extra_journey_stage", 0))
    }
}
