package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.ixvonix.lib.PaintingRegionDecoder
import com.ixvonix.lib.TaskSession
import com.norsalix.art.model.PaintingTask

/**
 * The painting canvas: the line art (tiles from [PaintingRegionDecoder]) with each region filled
 * in its colour once painted, the regions of the selected number shaded, and each unpainted
 * region's number. Source units are the picture's units times [BASE_SIZE] * 8 / picture width.
 * A tap paints ([Listener.onTouchDown]); a long press picks the number of the pressed region
 * ([Listener.onGroupTap]) and dragging on from it paints ([Listener.onTouchMove]); points handed
 * to the listener are in picture units. Pans and zooms go to the [OnTransformChangedListener].
 */
class PaintingTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SubsamplingScaleImageView(context, attrs) {

    interface Listener {
        fun onGroupTap(point: PointF)
        fun onTouchDown(point: PointF)
        fun onTouchMove(point: PointF)
    }

    interface OnTransformChangedListener : OnStateChangedListener

    var listener: Listener? = null

    /** The session drawn; set through [setSession]. */
    var session: TaskSession? = null
        private set

    /** Source size of the picture (source units), once a session is set. */
    @get:JvmName("coordSizeValue")
    val coordSize = PointF()

    /** A region flashed to show where the selected number is; [hide] clears it. */
    var flashSection: PaintingTask.Section? = null

    private var dragPainting = false
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadePaint = Paint().apply { color = SHADE_COLOR }
    private val flashPaint = Paint().apply { color = FLASH_COLOR }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.DKGRAY; strokeWidth = 0f }
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textAlign = Paint.Align.CENTER }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            toPicture(e.x, e.y)?.let { listener?.onTouchDown(it) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val point = toPicture(e.x, e.y) ?: return
            listener?.onGroupTap(point)
            dragPainting = true
        }
    })

    fun getCoordSize(): PointF = coordSize

    /** Shows the session's picture; its line art is decoded in tiles. */
    fun setSession(session: TaskSession) {
        this.session = session
        val task = session.paintingTask
        val width = BASE_SIZE * 8
        coordSize.set(width.toFloat(), width.toFloat() * task.getHeight() / task.getWidth())
        setRegionDecoderFactory(DecoderFactory<ImageRegionDecoder> { PaintingRegionDecoder(session) })
        setImage(ImageSource.uri(Uri.parse("painting://" + task.id)).tilingEnabled())
    }

    /** Picture units per source unit times this gives source units. */
    private fun unitsToSource(): Float {
        val task = session?.paintingTask ?: return 0f
        return if (task.getWidth() == 0) 0f else coordSize.x / task.getWidth()
    }

    private fun toPicture(x: Float, y: Float): PointF? {
        val k = unitsToSource()
        if (!isReady || k == 0f) return null
        val source = viewToSourceCoord(x, y) ?: return null
        return PointF(source.x / k, source.y / k)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        if (dragPainting) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> toPicture(event.x, event.y)?.let { listener?.onTouchMove(it) }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragPainting = false
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isReady) return
        val origin = sourceToViewCoord(0f, 0f) ?: return
        val pixelsPerUnit = scale * unitsToSource()
        if (pixelsPerUnit <= 0f) return
        canvas.save()
        canvas.translate(origin.x, origin.y)
        canvas.scale(pixelsPerUnit, pixelsPerUnit)
        drawPicture(canvas, null, pixelsPerUnit)
        canvas.restore()
    }

    /**
     * Draws the picture as it stands into [canvas], scaled to the screen: [rect] is the part to
     * draw, in screen pixels from the picture's on-screen origin.
     */
    fun drawOnRect(canvas: Canvas, rect: Rect) {
        drawPart(canvas, rect, null)
    }

    /** Draws [section] filled in its colour, placed as in [drawOnRect]. */
    fun drawSectionOnRect(canvas: Canvas, section: PaintingTask.Section, rect: Rect) {
        drawPart(canvas, rect, section)
    }

    private fun drawPart(canvas: Canvas, rect: Rect, only: PaintingTask.Section?) {
        val pixelsPerUnit = scale * unitsToSource()
        if (pixelsPerUnit <= 0f) return
        canvas.save()
        canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
        canvas.scale(pixelsPerUnit, pixelsPerUnit)
        drawPicture(canvas, only, pixelsPerUnit)
        canvas.restore()
    }

    /** Canvas in picture units; [only] draws just that region, filled. */
    private fun drawPicture(canvas: Canvas, only: PaintingTask.Section?, pixelsPerUnit: Float) {
        val task = session?.paintingTask ?: return
        var number = 0
        for (group in task.sectionGroupSet) {
            number++
            fillPaint.color = group.delegateColor
            for (section in group.sectionList) {
                if (only != null) {
                    if (section === only) canvas.drawPath(section.path, fillPaint)
                    continue
                }
                val path = section.path
                when {
                    task.isSectionExecuted(section) -> canvas.drawPath(path, fillPaint)
                    section === flashSection -> canvas.drawPath(path, flashPaint)
                    group.id == task.activatedGroup -> canvas.drawPath(path, shadePaint)
                }
                canvas.drawPath(path, linePaint)
                if (!task.isSectionExecuted(section)) {
                    val size = minOf(section.regionRect.width(), section.regionRect.height()) * 0.6f
                    if (size * pixelsPerUnit >= MIN_NUMBER_PIXELS) {
                        numberPaint.textSize = size
                        canvas.drawText(number.toString(), section.labelPos.x, section.labelPos.y + size / 3, numberPaint)
                    }
                }
            }
        }
    }

    /** Hides the flashed region. */
    fun hide() {
        if (flashSection != null) {
            flashSection = null
            invalidate()
        }
    }

    companion object {
        /** A picture is BASE_SIZE * 8 source units wide. */
        const val BASE_SIZE = 256
        private const val MIN_NUMBER_PIXELS = 8f
        private const val SHADE_COLOR = 0x55808080
        private const val FLASH_COLOR = 0xAAFFD54F.toInt()

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /** Where the picture point (x, y), in picture units, is on the screen; null before ready. */
        @JvmStatic
        fun mapPoint(view: PaintingTaskView, x: Float, y: Float): PointF? {
            val k = view.unitsToSource()
            if (!view.isReady || k == 0f) return null
            return view.sourceToViewCoord(x * k, y * k)
        }
    }
}
