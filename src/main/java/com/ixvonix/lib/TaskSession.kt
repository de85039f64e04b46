package com.ixvonix.lib

import android.graphics.Color
import android.graphics.Paint
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import io.reactivex.disposables.Disposable

/**
 * The painting in progress on the painting screen: the picture, its line art (one outline per
 * region, in picture units) and the painting of regions.
 */
class TaskSession(@JvmField val paintingTask: PaintingTask) {

    /** Told of each region painted, and whether it finished the picture. */
    fun interface DrawListener {
        fun onSectionDrawn(section: PaintingTask.Section, finished: Boolean)
    }

    /** Outline pen, in picture units. */
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = 0f
    }

    /** Grid step, in picture units, that reveal bitmaps are snapped to. */
    val pixelStep = 1

    val paths = ArrayList<PaintedPath>()

    /** A save still running for this session. */
    @JvmField
    var pendingSave: Disposable? = null

    @JvmField
    var disposable: Any? = null

    @JvmField
    val values = HashMap<Any?, Any?>()

    private var released = false

    init {
        val noFill = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 0f; color = Color.TRANSPARENT }
        for (group in paintingTask.sectionGroupSet) {
            for (section in group.sectionList) {
                paths.add(PaintedPath(section.path, Paint(noFill).apply { style = Paint.Style.FILL_AND_STROKE }, strokePaint))
            }
        }
    }

    fun canDraw(): Boolean = !released && paintingTask.sectionInfoStatus == PaintingTask.Status.READY

    /** Paints the region; the listener hears of it when it was not painted yet. */
    fun drawSection(section: PaintingTask.Section, listener: DrawListener?) {
        if (!canDraw() || !paintingTask.executeSection(section)) {
            return
        }
        listener?.onSectionDrawn(section, paintingTask.executeStatus == ExecuteStatus.Done)
    }

    fun reset() {
        values.clear()
    }

    fun release() {
        released = true
        pendingSave?.takeIf { !it.isDisposed }?.dispose()
        pendingSave = null
        paths.clear()
    }
}
