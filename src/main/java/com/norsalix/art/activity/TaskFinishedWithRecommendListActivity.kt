package com.norsalix.art.activity

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ConstellationsFragment
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.PuzzleEventDialog
import com.ixvonix.lib.RacingEventDialog
import com.ixvonix.lib.ResourceCaches
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.a8
import com.ixvonix.lib.jv3
import com.ixvonix.lib.k50
import com.ixvonix.lib.n50
import com.ixvonix.lib.o50
import com.ixvonix.lib.vr0
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskFinishedWithRecommendListActivity : AppCompatActivity() {
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    private var shareOnResume = false

    companion object RecommendListActivity_companion {

        private object NoOpActionE : () -> Unit {
            override operator fun invoke() {
            }
        }

        private object NoOpActionF : () -> Unit {
            override operator fun invoke() {
            }
        }

        private object NoOpNestedAction : () -> Unit {
            override operator fun invoke() {
            }
        }

        private object NoOpActionH : () -> Unit {
            override operator fun invoke() {
            }
        }

        private object NoOpActionL : () -> Unit {
            override operator fun invoke() {
            }
        }

        private object NoOpActionN : () -> Unit {
            override operator fun invoke() {
            }
        }

    }
        private var floatingContinueView: View? = null

        private var wholeScreenMaskView: View? = null
        private suspend fun downloadPainting() {
            ConstellationsFragment.downloadPoster(this)
        }

        private suspend fun sharePainting() {
            ConstellationsFragment.sharePoster(this)
        }

        class RecommendListScrollListener(
            private val manager: GridLayoutManager,
            private val activity: TaskFinishedWithRecommendListActivity
        ) : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 如果滑走了大Header就出现悬浮的小按钮
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()

                // Position 0 is the large header, so the floating button appears only once the
                // header has scrolled out of view, and never when finishType is 1.
                activity.floatingContinueView?.visibility = if (firstVisibleItemPosition > 0 && activity.finishType != 1) View.VISIBLE else View.GONE

                // shareOnResume doubles as a once-only guard: the event is logged on the first
                // downward scroll only, and later scrolls skip it.
                if (!activity.shareOnResume && dy > 0) {
                    activity.shareOnResume = true
                    Analytics.logEvent("FinishedRecommendList_onCreate")
                }

                if (activity.finishType == 1) {
                    // 未滑动时显示继续按钮
                    val offsetY = recyclerView.computeVerticalScrollOffset()
                    // The continue button is shown only while the list sits exactly at the top
                    // (offset 0).
                    val offShow = if (offsetY > 0) View.GONE else View.VISIBLE
                    activity.continueView?.visibility = offShow
                    // 下载壁纸按钮在滑动后隐藏
                    activity.downloadTextView?.let {
                        if (it.visibility == View.VISIBLE) {
                            // Scrolling while the download button is visible collapses the
                            // wallpaper panel.
                            activity.setWallpaperPanelExpanded(false)
                        }
                    }
                    // header 动画
                    val displayHeight = activity.resources.displayMetrics.heightPixels
                    // Limits how far the header slides up so that 220dp of it stays on screen. For
                    // example, on a 2000px screen at density 3, 220dp is 660px, so the limit is
                    // 1340px.
                    val maxTranslationY = displayHeight - DimenUtils.dpToPx(220f).roundToInt()
                    // The header moves up by the scroll offset until it reaches the limit, then
                    // stays put.
                    activity.recommendHeaderLayout?.translationY = -min(offsetY, maxTranslationY).toFloat()
                    activity.recommendHeaderLayout?.isSelected = offsetY > 0
                    activity.wholeScreenMaskView?.visibility = if (offsetY > 0) View.VISIBLE else View.GONE
                }
            }
        }

        private var recommendHeaderLayout: View? = null

        private var continueView: View? = null

        private var downloadTextView: View? = null

        private var finishType: Int = 0

        private var loadDisposable: vr0? = null


        private fun setWallpaper(painting: PaintingTask, expectSize: Point) {
                val finishImage = painting.getFinishImage(this)
                if (finishImage == null) {

                    // The toast goes through the main dispatcher, so it is shown from the UI
                    // thread whichever thread calls this.
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastHelper.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
                    }

                    Analytics.logBundleEvent(Bundle().apply {
                        putString("result", "fail")
                        // This early failure is tagged "sharewindow", while results reported by
                        // WallpaperSetObserver are tagged "finishedpage".
                        putString("from", "sharewindow")
                    }, "Wallpaper_SetWallpaper_onClick")
                    return
                }
                // The image is stretched to exactly expectSize, so its aspect ratio is not kept.
                val bitmap = Bitmap.createScaledBitmap(finishImage, expectSize.x, expectSize.y, true)
                val completable = k50 {
                    WallpaperManager.getInstance(this).setBitmap(bitmap)
                }.j0(jv3.c)
                // WallpaperSetObserver reports the outcome and keeps the subscription handle in
                // loadDisposable.
                n50(completable, a8.a()).h0(WallpaperSetObserver(this))

        }

    class UnlockFailToastAction(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : () -> Unit {
        override fun invoke() {
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }

    class WallpaperSetObserver(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : o50 {
        override fun onComplete() {
            ToastHelper.makeText(activity, R.string.toast_message_set_complete, Toast.LENGTH_LONG).show()
            Analytics.logBundleEvent(Bundle().apply {
                putString("result", "success")
                putString("from", "finishedpage")
            }, "Wallpaper_SetWallpaper_onClick")
        }

        override fun onError(e: Throwable) {
            ToastHelper.makeText(activity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
            Analytics.logBundleEvent(Bundle().apply {
                putString("result", "fail")
                putString("from", "finishedpage")
            }, "Wallpaper_SetWallpaper_onClick")
        }

        override fun onSubscribe(d: vr0) {
            activity.loadDisposable = d
        }
    }

    class EventRewardClickListener(
        private val activity: TaskFinishedWithRecommendListActivity,
        private val eventId: String
    ) : PuzzleEventDialog.Callback {
        override fun onGoClicked() {
            // The cache lookup and unlock run on the IO dispatcher. The task is unlocked even when
            // no brief is found, but it is opened only if one is.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val briefData = ResourceCaches.findBriefById(eventId)
                activity.unlockTaskViewModel.unlockTask(eventId, "event")
                if (briefData != null) {
                    activity.openRecommendedTask(0, briefData, null)
                }
            }
        }
    }

    class DefaultEventUnlockListener(
        private val activity: TaskFinishedWithRecommendListActivity
    ) : RacingEventDialog.Callback2 {
        override fun onGoClicked() {
            // This callback carries no event id, so this fixed id is always the one unlocked and
            // opened.
            val defaultEventId = "4GAiqBUUQQ"
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val briefData = ResourceCaches.findBriefById(defaultEventId)
                activity.unlockTaskViewModel.unlockTask(defaultEventId, "event")
                if (briefData != null) {
                    activity.openRecommendedTask(0, briefData, null)
                }
            }
        }
    }
}
