package com.ixvonix.lib

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * One line-art path of a picture, kept in picture units. [path] is that outline scaled by [scale]
 * and moved by ([offsetX], [offsetY]); [bounds] stay in picture units.
 */
class PaintedPath(private val source: Path, val fillPaint: Paint, val strokePaint: Paint) {
    val bounds: RectF? = RectF().also { source.computeBounds(it, true) }
    val path = Path(source)
    private val matrix = Matrix()
    private var currentScale = 1f

    val scale: Float
        get() = currentScale
    var offsetX = 0f
        private set
    var offsetY = 0f
        private set

    fun setScale(scale: Float) {
        currentScale = scale
        update()
    }

    fun scale(scale: Float) = setScale(scale)

    fun translate(dx: Float, dy: Float) {
        offsetX = dx
        offsetY = dy
        update()
    }

    private fun update() {
        matrix.setScale(currentScale, currentScale)
        matrix.postTranslate(offsetX, offsetY)
        source.transform(matrix, path)
    }
}
