/*
 * Shows one painting task as a tile that can be locked. The styleable type read at inflation picks
 * one of three layouts. setTask() stores the brief, and setLock() switches between the lock icon
 * and the preview. Both paths lead to setPreview(), which runs only while the tile is unlocked, so
 * a brief set while locked is shown only after setLock(false). Previews load through runnables
 * posted to previewView, after the loading animation is shown and the image is blanked.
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
import com.ixvonix.lib.EasterPreviewRunnable
import com.ixvonix.lib.LoadPreviewRunnable
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class EasterTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = sDefault) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Styleable type value that selects the greeting card layout; 0 is the default layout and
         * 1 the wallpaper layout.
         */
        const val TYPE_GREETING_CARTD = 2
        const val sDefault = 0
    }

    val previewView: AppCompatImageView
    val animationView : ItemLoadingView
    /**
     * Nullable so that a layout without these ids leaves them null, and setLock() skips them
     * through safe calls.
     */
    private var lockIcon : AppCompatImageView? = null
    private var borderView : AppCompatImageView? = null

    var type = 0
        private set
    var locked = false
        private set

    var taskBrief: PaintingTaskBrief? = null
        private set

    init {
        // Reads index 0 of the EasterTaskView styleable, which gives 0 when the attribute is
        // absent. The array is recycled in finally even if reading throws.
        val tArray = context.obtainStyledAttributes(attrs, R.styleable.EasterTaskView)
        try {
            type = tArray.getInteger(0, 0)
        } finally {
            tArray.recycle()
        }
        // Any unknown type falls back to the default layout.
        val layout = when (type) {
            0 -> R.layout.layout_easter_task
            1 -> R.layout.layout_easter_task_wallpaper
            TYPE_GREETING_CARTD -> R.layout.layout_easter_task_greeting_card
            else -> R.layout.layout_easter_task
        }
        LayoutInflater.from(context).inflate(layout, this, true)
        previewView = findViewById(R.id.iv_preview)
        animationView = findViewById(R.id.animation_view)
        lockIcon = findViewById(R.id.iv_lock)
        borderView = findViewById(R.id.iv_border)
    }

    /**
     * Locking hides the preview, shows the lock icon and swaps the border between two surprise
     * drawables. Unlocking with a stored brief loads its preview at once.
     */
    fun setLock(lock: Boolean) {
        locked = lock
        previewView.visibility = if (lock) View.GONE else View.VISIBLE
        lockIcon?.visibility = if (lock) View.VISIBLE else View.GONE
        borderView?.let {
            it.setImageResource(
                if (lock) R.drawable.img_easter_surprise
                else R.drawable.img_easter_surprise_redeemed
            )
        }
        if (!lock && taskBrief != null) {
            setPreview(taskBrief!!)
        }
    }

    /**
     * While the tile is locked, only the brief is stored.
     */
    fun setTask(taskBrief: PaintingTaskBrief) {
        this.taskBrief = taskBrief
        if (!locked) {
            setPreview(taskBrief)
        }
    }

    /** Told of a tap on the tile with its picture; a tile without one ignores taps. */
    interface OnTaskClickListener {
        fun onTaskClicked(brief: PaintingTaskBrief)
    }

    /**
     * Replaces any earlier click listener. Taps before setTask() do nothing because taskBrief is
     * null. Taps on a locked tile that has a brief still reach the listener, since the lock is not
     * checked here.
     */
    fun setOnTaskClickListener(listener: OnTaskClickListener) {
        setOnClickListener { taskBrief?.let { listener.onTaskClicked(it) } }
    }

    /**
     * Picks the image by execute status. None loads the plain preview. Done prefers previewFinish
     * and falls back to the same plain preview. Processing posts a polling runnable for the
     * on-disk preview path. Any other status leaves the view unchanged.
     */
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
                val needPolling = task.executeStatus == ExecuteStatus.Processing
                val taskType = task.taskType

                previewView.setImageResource(android.R.color.transparent)
                animationView.visibility = View.VISIBLE

                // With an invalid context nothing is posted, so the loading animation stays
                // visible over a blank image.
                if (!ActivityUtils.isContextValid(previewView.context)) {
                    return
                }

                // Posting defers loading to a later pass of the view's message queue; the runnable
                // receives this view so it can update it.
                previewView.post(EasterPreviewRunnable(this, taskType, path, needPolling))
            }
            ExecuteStatus.Done -> {
                val preview = task.previewFinish ?: task.getPreview(false, false)
                loadPreview(task.taskType, preview)
            }
            else -> {
            }
        }
    }

    /**
     * Shared by the None and Done branches. It shows the loader and clears the image, then posts
     * LoadPreviewRunnable with this view, the path (which may be null) and 3.
     */
    fun loadPreview(taskType: Int, path: String?) {
        animationView.visibility = View.VISIBLE
        previewView.setImageResource(android.R.color.transparent)

        if (!ActivityUtils.isContextValid(previewView.context)) {
            return
        }

        previewView.post(LoadPreviewRunnable(taskType, this, path, 3))
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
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
