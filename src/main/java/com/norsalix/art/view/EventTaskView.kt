package com.norsalix.art.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvonix.lib.ActivityUtils
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File

/**
 * One picture tile of an event page: the picture's preview (its finished form once done, the
 * user's progress while painting), a loading spinner until the image arrives, a lock cover and
 * a highlight frame. The event pages set the task, then lock or highlight it.
 */
open class EventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    val previewView: AppCompatImageView

    @JvmField
    val loadingView: View

    private val lockCover: View
    private val lockIcon: View
    private val doneIcon: View
    private val highlightView: View

    private val tagView: AppCompatTextView

    var taskBrief: PaintingTaskBrief? = null
        private set

    var locked = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_event_task_view, this, true)
        previewView = findViewById(R.id.iv_preview)
        loadingView = findViewById(R.id.animation_view)
        lockCover = findViewById(R.id.v_lock)
        lockIcon = findViewById(R.id.iv_lock)
        doneIcon = findViewById(R.id.iv_done)
        highlightView = findViewById(R.id.v_highlight)
        tagView = findViewById(R.id.tv_tag)
    }

    open fun setTask(taskBrief: PaintingTaskBrief) {
        this.taskBrief = taskBrief
        doneIcon.visibility = if (taskBrief.executeStatus == ExecuteStatus.Done) View.VISIBLE else View.GONE
        loadPreview(taskBrief)
    }

    open fun setLock(lock: Boolean) {
        locked = lock
        lockCover.visibility = if (lock) View.VISIBLE else View.GONE
        lockIcon.visibility = if (lock) View.VISIBLE else View.GONE
    }

    fun setHighlight(highlight: Boolean) {
        highlightView.visibility = if (highlight) View.VISIBLE else View.GONE
    }

    /** Shows a short word over the tile's corner; null or empty hides it. */
    fun setTagText(text: String?) {
        tagView.text = text
        tagView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Forgets the task and shows an empty tile again. */
    open fun reset() {
        taskBrief = null
        previewView.setImageDrawable(null)
        loadingView.visibility = View.VISIBLE
        doneIcon.visibility = View.GONE
        tagView.visibility = View.GONE
        setLock(false)
        setHighlight(false)
    }

    /** Hides the spinner once the preview is shown; a failed load keeps it. */
    protected open fun imageListener(): RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            loadingView.visibility = View.GONE
            return false
        }
    }

    private fun loadPreview(task: PaintingTaskBrief) {
        // A picture being painted shows the progress kept on the device; a finished one its
        // finished preview when the server has one.
        val source: Any = when (task.executeStatus) {
            ExecuteStatus.Processing -> File(PaintingTask.getPreviewPath(context, task.id)).takeIf { it.exists() }
                ?: task.getPreview(false, false)
            ExecuteStatus.Done -> task.previewFinish ?: task.getPreview(false, false)
            else -> task.getPreview(false, false)
        }
        loadingView.visibility = View.VISIBLE
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        Glide.with(this).load(source).listener(imageListener()).into(previewView)
    }
}
