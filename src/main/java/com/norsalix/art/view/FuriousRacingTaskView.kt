/*
 * Shows the preview of one painting task in a fixed wallpaper layout with no lock state. setTask()
 * stores the brief and loads its preview at once. setPreview() chooses the image by execute status
 * and hands the loading to a runnable posted on previewView, after showing the loading animation
 * and blanking the image.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvonix.lib.ActivityUtils

import com.ixvonix.lib.LoadPreviewRunnable
import com.ixvonix.lib.ProcessingPreviewRunnable
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class FuriousRacingTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = sDefault) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        const val sDefault = 0
    }

    val previewView: AppCompatImageView
    val animationView : ItemLoadingView

    var taskBrief: PaintingTaskBrief? = null
        private set

    init {
        val layout = R.layout.layout_furious_racing_task_wallpaper
        LayoutInflater.from(context).inflate(layout, this, true)
        previewView = findViewById(R.id.iv_preview)
        animationView = findViewById(R.id.animation_view)
    }

    fun setTask(taskBrief: PaintingTaskBrief) {
        this.taskBrief = taskBrief
        // Each call reloads the preview, even when the same brief is passed again.
        setPreview(taskBrief)
    }

    private fun setPreview(task: PaintingTaskBrief) {
        when (task.executeStatus) {
            ExecuteStatus.None -> {
                loadPreview(task.taskType, task.getPreview(false, false))
            }
            ExecuteStatus.Processing -> {
                val path = PaintingTask.getPreviewPath(
                    context,
                    task.id
                )
                // A Processing task with a preview file on disk is polled through
                // ProcessingPreviewRunnable. Without that file, it loads the plain preview, just
                // as status None does.
                if (java.io.File(path).exists()) {
                    val needPolling = task.executeStatus == ExecuteStatus.Processing
                    val taskType = task.taskType
                    // Resource id 0 clears the current image.
                    previewView.setImageResource(0)
                    animationView.visibility = View.VISIBLE
                    // With an invalid context nothing is posted, and the loader stays visible.
                    if (!ActivityUtils.isContextValid(previewView.context)) {
                        return
                    }
                    previewView.post(ProcessingPreviewRunnable(this, taskType, path, needPolling, 2))
                } else {
                    loadPreview(task.taskType, task.getPreview(false, false))
                }
            }
            ExecuteStatus.Done -> {
                // Done prefers previewFinish and falls back to the plain preview when that is
                // null; other statuses change nothing.
                val preview = task.previewFinish ?: task.getPreview(false, false)
                loadPreview(task.taskType, preview)
            }
            else -> {
            }
        }
    }

    /**
     * Shows the loader and clears the image, then posts LoadPreviewRunnable with this view, the
     * path (which may be null) and 4.
     */
    fun loadPreview(taskType: Int, path: String?) {
        animationView.visibility = View.VISIBLE
        previewView.setImageResource(0)

        if (!ActivityUtils.isContextValid(previewView.context)) {
            return
        }

        previewView.post(LoadPreviewRunnable(taskType, this, path, 4))
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are reported to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
