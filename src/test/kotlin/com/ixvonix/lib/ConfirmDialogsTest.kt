/*
 * Exercises the app's dialog fragments on a real FragmentActivity. The show helper commits a
 * dialog and idles the main looper so its view exists. The click helper taps a view and idles
 * again, so listener calls and dismissal finish before the assertions. The UGC like tests also
 * start a local ContentServer and point api.base_url at it. They store and read the work through
 * BadgeInfoRepository on a background thread via inBackground, and they poll with waitUntil while
 * the like request runs off the main thread.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.ResourceStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogsTest {

    /**
     * setup() takes the activity through create, start and resume, so fragment transactions can
     * commit. ContextRef receives the application context, not the activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        ContextRef.contextRef = WeakReference(it.applicationContext)
    }

    /**
     * The commit runs only when the looper is idled. requireDialog() throws if the dialog was
     * never created. The decor view is the root used to find ids from the dialog's layout.
     */
    private fun show(dialog: DialogFragment): View {
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireDialog().window!!.decorView
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deleteConfirmReportsTheChoiceAndCloses() {
        val choices = mutableListOf<String>()
        // A fresh dialog per button, tapped cancel first, so the expected record is "cancel" then
        // "confirm".
        for (button in listOf(R.id.tv_cancel, R.id.tv_delete)) {
            val dialog = DeleteConfirmDialog()
            dialog.listener = object : DeleteConfirmDialog.ConfirmListener {
                override fun onConfirm() { choices += "confirm" }
                override fun onCancel() { choices += "cancel" }
            }
            click(show(dialog), button)
            // isAdded turning false shows that the button both reported the choice and dismissed
            // the dialog.
            assertFalse(dialog.isAdded)
        }
        assertEquals(listOf("cancel", "confirm"), choices)
    }

    @Test
    fun diamondConfirmShowsThePriceAndClosesAfterConfirming() {
        // The price given to the factory appears as the text "30" on the confirm button.
        val dialog = DiamondConfirmDialog.Factory.newInstance(30)
        var confirmed = 0
        dialog.listener = object : DiamondConfirmDialog.OnConfirmListener {
            override fun onConfirm() { confirmed++ }
        }
        val root = show(dialog)
        assertEquals("30", root.findViewById<TextView>(R.id.iv_diamond_confirm_text).text.toString())
        click(root, R.id.cl_diamond_confirm)

        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun networkErrorRetryTellsTheListenerThenCloses() {
        val dialog = NetworkErrorDialog()
        val calls = mutableListOf<String>()
        dialog.listener = object : NetworkErrorDialog.Listener {
            override fun onRetry() { calls += "retry" }
            override fun onCancel() { calls += "cancel" }
        }
        click(show(dialog), R.id.fl_try_again)

        assertEquals(listOf("retry"), calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun pushPreviewNeedsItsTaskAndOpensItOnColorNow() {
        // Shown without its task arguments, the dialog removes itself right away, so isAdded is
        // already false after idling.
        val empty = PushPreviewDialog()
        empty.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(empty.isAdded)

        val dialog = PushPreviewDialog()
        // Both the task id and a preview address are supplied, which is the case in which the
        // dialog stays open.
        dialog.arguments = bundleOf("extra_task_id" to "sample_sun", "extra_task_preview" to "http://localhost/sun.png")
        var confirmed = 0
        dialog.listener = object : PushPreviewDialog.Listener {
            override fun onConfirm() { confirmed++ }
            override fun onClose() {}
        }
        click(show(dialog), R.id.tv_color_now)
        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun notificationPromptOpensTheAppsNotificationSettings() {
        click(show(ReceiveNotificationDialog()), R.id.tv_subscribe)

        // nextStartedActivity returns the intent the tap asked Android to start, so the settings
        // screen itself never has to open.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(activity.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun jigsawInviteRemembersItWasShown() {
        show(InstallJigsawDialog())
        // The flag is read back from the "misc_prefs" file. Showing the dialog alone sets it, with
        // no click needed.
        val prefs = activity.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("prefHasShownJigsawDialog", false))
    }

    @Test
    fun puzzleGuideRecordsItsEventAsGuidedAndClosesOnItsButton() {
        val event = PuzzleEventInfo(id = "puzzle_1")
        // The event is registered in puzzleInfoMap before the factory receives its id. The guided
        // flag is checked right after showing, before the button is pressed.
        PuzzleEventInfo.puzzleInfoMap["puzzle_1"] = event
        val dialog = PuzzleEventGuideDialog.PuzzleEventGuideFactory.newInstance("puzzle_1")
        var closed = 0
        dialog.guideListener = object : PuzzleEventGuideDialog.GuideListener {
            override fun onGuideClosed() { closed++ }
        }
        val root = show(dialog)
        assertTrue(event.puzzleEventSaveInfo.shownGuideDialog)
        click(root, R.id.iv_button)

        assertEquals(1, closed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun likingADownloadedUgcWorkKeepsItDownloaded() {
        // The server starts first so its base URL exists. The finally block stops it and clears
        // the property, so later tests are not pointed at a dead server.
        val server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
        try {
            likeInPreview("ugc_liked", ResourceStatus.Downloaded)
            // The liked flag is written off the main thread, so the test polls the stored brief
            // until it becomes true.
            waitUntil { inBackground { BadgeInfoRepository.getTaskBrief("ugc_liked")!!.ugcLiked } }

            // single() fails unless exactly one request reached the server.
            assertEquals("ugc/ugc_liked/like", server.posted().single().path)
            assertEquals(ResourceStatus.Downloaded, inBackground { BadgeInfoRepository.getResourceStatus("ugc_liked") })
        } finally {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }

    @Test
    fun aLikeThatCannotReachTheServerDoesNotCrashTheApp() {
        val server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
        // The server is stopped before any request, so the like's request finds nothing listening
        // and fails.
        server.stop()
        val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Failures on background threads go to the default handler. It is swapped for one that
        // records them and is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            likeInPreview("ugc_offline", ResourceStatus.None)
            // the refused request fails on a background thread; a crash would reach the handler
            waitUntil(2_000) { crashes.isNotEmpty() }

            assertEquals(emptyList<Throwable>(), crashes.toList())
            // A like that never reached the server leaves the stored brief unliked.
            assertFalse(inBackground { BadgeInfoRepository.getTaskBrief("ugc_offline")!!.ugcLiked })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            System.clearProperty("api.base_url")
        }
    }

    /** Stores the work with the given status, opens its preview as the list does, and taps like. */
    private fun likeInPreview(id: String, status: ResourceStatus) {
        // The brief carries only an id, and saveBrief stores it with the requested status before
        // the dialog opens.
        val brief = PaintingTaskBrief(id = id)
        inBackground { BadgeInfoRepository.saveBrief(brief, status) }
        val dialog = UgcPreviewDialogFragment.create(brief)
        val root = show(dialog)
        // The dialog loads its task asynchronously, and the like tap is only meaningful once task
        // is set.
        waitUntil { dialog.task != null }
        click(root, R.id.iv_like)
    }

    /** The database refuses the main thread. */
    private fun <T> inBackground(read: () -> T): T = Executors.newSingleThreadExecutor().let { executor ->
        try { executor.submit(Callable { read() }).get() } finally { executor.shutdown() }
    }

    /**
     * Alternates idling the main looper and sleeping 10 ms until done() holds or the timeout
     * passes. It never fails by itself, so each caller asserts afterwards.
     */
    private fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
