/*
 * Drives a frame-by-frame preview animation from a java.util.Timer thread. Each run renders one
 * frame for the next progress value, advances the dialog's shared progressIndex and posts the
 * bitmap to the UI thread. After the last value it hands off to DispatchRunnable3 and stops. A
 * stopped preview, a dialog being removed or a dead activity ends it early with the finished
 * image.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.model.PaintingTask
import java.util.TimerTask

/**
 * 帧动画
 */
internal class FrameTimerTask(
    private val dialog: TaskDetailDialog,
    private val activity: FragmentActivity,
    private val progressList: List<Int>,
    private val task: PaintingTask
) : TimerTask() {

    companion object {
        private const val START_INDEX = 0
    }

    override fun run() {
        // Checked before any rendering, so a stopped preview never produces another frame.
        if (!dialog.previewRunning || dialog.isRemoving || !ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread { dialog.showFinishedImage() }
            this.cancel()
            return
        }
        // With three progress values, runs one to three render indices 0, 1 and 2, and the fourth
        // run finishes.
        if (dialog.progressIndex < progressList.size) {
            var output: Bitmap? = null
            dialog.previewRenderer?.let {
                val progress = progressList[dialog.progressIndex]
                val input = dialog.previewBitmapRef?.get()
                output = it.fillSectionWithBitmap(input, progress)
            }
            dialog.progressIndex++
            val frame = output
            activity.runOnUiThread {
                // Rechecked on the UI thread because the bitmap may be recycled or the dialog
                // detached between posting and running.
                if (frame != null && !frame.isRecycled && dialog.isAdded) {
                    dialog.ivPreviewAnimation.setImageBitmap(frame)
                    dialog.ivPreviewAnimation.invalidate()
                }
            }
        } else {
            activity.runOnUiThread(DispatchRunnable3(24, dialog, task))
            this.cancel()
        }
    }
}
