/*
 * Draws a progress ring over the image view's own content. setProgress clamps the value and
 * invalidates, and onDraw then sweeps an arc clockwise from the top.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norsalix.art.coloring.color.number.paint.skull.R

/** A picture's painting progress on its list cell: a ring filled to the percentage. */
class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var percentage = 0
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 3 dp in pixels, e.g. 6 px at density 2.
        strokeWidth = 3f * context.resources.displayMetrics.density
        color = context.resources.getColor(R.color.progress_indicator, context.theme)
    }

    fun setProgress(percentage: Int) {
        // Values outside 0 to 100 are clamped, e.g. 150 becomes 100.
        this.percentage = percentage.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval, so insetting by half its width keeps the ring inside
        // the view.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // -90 degrees is twelve o'clock; 25 percent sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(bounds, -90f, 360f * percentage / 100, false, paint)
    }
}
