package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.ixvonix.lib.AnimatorUpdateHandler
import kotlin.math.hypot
import kotlin.math.max

/**
 * Shows a just-painted region growing out of the touch point: [bitmap] is drawn at ([offsetX],
 * [offsetY]) inside a circle around [touchPoint] whose radius follows [revealProgress] (0 to 1).
 * A reveal starts on the first draw after the progress is set back to 0 and hides the view when
 * it ends.
 */
class PaintingRevealImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val touchPoint = PointF()
    var bitmap: Bitmap? = null
    var offsetX = 0f
    var offsetY = 0f
    var revealProgress = 1f

    private var animator: ValueAnimator? = null
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        if (bitmap.isRecycled) return
        if (revealProgress < 1f && animator == null) {
            startReveal()
        }
        val corner = max(hypot(touchPoint.x, touchPoint.y), hypot(width - touchPoint.x, height - touchPoint.y))
        val farthest = max(corner, max(hypot(width - touchPoint.x, touchPoint.y), hypot(touchPoint.x, height - touchPoint.y)))
        clip.reset()
        clip.addCircle(touchPoint.x, touchPoint.y, farthest * revealProgress, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawBitmap(bitmap, offsetX, offsetY, null)
        canvas.restore()
    }

    private fun startReveal() {
        animator = ValueAnimator.ofFloat(revealProgress, 1f).apply {
            duration = REVEAL_MILLIS
            addUpdateListener(AnimatorUpdateHandler(this@PaintingRevealImageView, 3))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (animator === animation) {
                        animator = null
                        visibility = GONE
                    }
                }
            })
            start()
        }
    }

    /** Ends a running reveal where it is; the caller hides the view. */
    fun stopReveal() {
        val running = animator
        animator = null
        running?.cancel()
        revealProgress = 1f
    }

    companion object {
        private const val REVEAL_MILLIS = 300L
    }
}
