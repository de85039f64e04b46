package com.norsalix.art.activity

import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.SyncFragment
import com.norsalix.art.activity.MainScreenSteps.idleUntil
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ContentServer
import java.io.File
import java.nio.file.Files

/** The home list's long-press preview: its panel shows the recommended pictures, and "keep it" puts the picture on Mine's Collected page. */
@RunWith(RobolectricTestRunner::class)
class LongPressPreviewTest {

    @get:Rule val content = ContentServerRule()

    /**
     * The app keeps the home lists it loaded for the process, with the picture urls of the server
     * that served them; this start of the app reads them from its own server, as a new process would.
     */
    @Before
    fun dropTheListsOfEarlierServers() {
        AdListenerHolder.pagedListCaches.clear()
    }

    private fun ids(list: RecyclerView?): List<String> =
        (list?.adapter as? BaseTaskAdapter)?.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.id } }.orEmpty()

    /** Long-presses the home tab's first picture (sample_sun) once its preview is drawn; the preview it opens. */
    private fun longPressFirstPicture(main: PaintingTaskListActivity): LongPressHintDialog {
        fun card() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PaintingTaskListFragment>()
            .firstOrNull { it.arguments?.getString("task_list_key") == "gallery" }
            ?.recyclerView?.findViewHolderForAdapterPosition(0) as BaseTaskAdapter.PaintingTaskViewHolder?
        idleUntil { card()?.previewView?.drawable is BitmapDrawable }
        card()!!.itemView.performLongClick()
        idleUntil { LongPressHintDialog.current?.view?.isShown == true }
        return LongPressHintDialog.current!!
    }

    @Test
    fun previewShowsItsPanelWithTheRecommendedPictures() {
        val main = openMainScreen()
        val preview = longPressFirstPicture(main)
        val recommended = preview.requireView().findViewById<RecyclerView>(R.id.rv_finish_with_recommend_list)
        idleUntil { ids(recommended).isNotEmpty() }

        assertTrue("the preview's panel is hidden", preview.clContainer.isShown)
        assertEquals(listOf("sample_flower", "sample_house"), ids(recommended))
        preview.requireView().performClick()
    }

    @Test
    fun keepingFromThePreviewListsThePictureOnMinesCollectedPage() {
        val main = openMainScreen()
        val preview = longPressFirstPicture(main)
        val keep = preview.requireView().findViewById<View>(R.id.iv_collect)
        keep.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        keep.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        preview.requireView().performClick()

        val mine = openTab(main, R.id.tab_mine) as SyncFragment
        main.findViewById<View>(R.id.tab_collection).performClick()
        val collected = { (mine.pagerAdapter.getItem(2) as PaintingTaskListFragment).recyclerView }
        idleUntil { ids(collected()).isNotEmpty() }
        assertEquals(listOf("sample_sun"), ids(collected()))
    }

    /** A picture the server recommends nothing for: its preview closes by itself, and a later long-press opens a preview again. */
    @Test
    fun previewWithNoRecommendationsClosesAndALaterLongPressOpensItAgain() {
        val data = Files.createTempDirectory("data").toFile()
        File("stubs/server/data").copyRecursively(data)
        File(data, "recommend/sample_sun.json").writeText("""{"code":0,"msg":"ok","data":{"full_list":[]}}""")
        val server = ContentServer(data.toPath()).start()
        System.setProperty("api.base_url", server.baseUrl())
        try {
            val main = openMainScreen()
            val first = longPressFirstPicture(main)
            idleUntil { !first.isAdded }
            assertFalse("the empty preview stays open", first.isAdded)
            longPressFirstPicture(main)
            assertTrue("no preview opens", LongPressHintDialog.current?.view?.isShown == true)
        } finally {
            server.stop()
            data.deleteRecursively()
        }
    }
}
