/*
 * Plays a one-shot reward animation from four ValueAnimators started together: a 0–360 sweep and a
 * -15/15/0 wobble over 1500 ms, a 500 ms fly-in, and a 500 ms fly-out delayed 1500 ms. The gift
 * arrives by 500 ms, holds, and leaves from 1500 to 2000 ms. running tracks the current set, so a
 * replay, cancel() or detaching stops them all.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R
import kotlin.jvm.internal.Ref

/**
 * The card-event reward shown on the painting screen: the gift flies in over a turning light,
 * wobbles, then flies off to its target corner and hides, and [finishListener] hears the end.
 */
class FlyOutLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    fun interface FinishListener {
        fun onFinish()
    }

    lateinit var clContainer: View
    lateinit var ivGift: View
    lateinit var viewBgIV: View
    lateinit var clTarget: View

    @JvmField
    var finishListener: FinishListener? = null

    private val running = ArrayList<Animator>()

    init {
        inflate(context, R.layout.layout_fly_out, this)
        clContainer = findViewById(R.id.cl_fly_container)
        ivGift = findViewById(R.id.iv_gift)
        viewBgIV = findViewById(R.id.view_bg)
        clTarget = findViewById(R.id.cl_fly_target)
    }

    /** Plays the reward once: in, a pause, then out to the target. */
    fun play() {
        // Stops any earlier run first; visibility is set only after this, because cancelling a
        // started flyOut can run its end listener, which hides the layout.
        cancel()
        visibility = View.VISIBLE
        clContainer.visibility = View.VISIBLE
        val light = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = SHOW_MILLIS
            addUpdateListener(AnimatorUpdateHandler(this@FlyOutLayout, 2))
        }
        val wobble = ValueAnimator.ofFloat(-15f, 15f, 0f).apply {
            duration = SHOW_MILLIS
            addUpdateListener(AnimationUpdateListener(this@FlyOutLayout, 3))
        }
        val flyIn = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = FLY_MILLIS
            addUpdateListener(GiftFlyInListener(this@FlyOutLayout, Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef()))
        }
        val flyOut = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = FLY_MILLIS
            startDelay = SHOW_MILLIS
            addUpdateListener(FlyOutAnimationListener(this@FlyOutLayout, Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef()))
            addListener(ContainerHideListener(this@FlyOutLayout))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // After a normal finish running is empty, so a later cancel() does nothing.
                    running.clear()
                    visibility = View.GONE
                }
            })
        }
        for (animator in listOf(light, wobble, flyIn, flyOut)) {
            running.add(animator)
            animator.start()
        }
    }

    fun cancel() {
        // Empties running before cancelling a copy, since that end listener clears running again
        // during the loop.
        val animators = ArrayList(running)
        running.clear()
        animators.forEach { it.cancel() }
    }

    /**
     * Stops the animators so their update listeners no longer touch a detached view.
     */
    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FLY_MILLIS = 500L
        /**
         * Also used as flyOut's startDelay, so it begins only once the light and wobble have
         * finished.
         */
        private const val SHOW_MILLIS = 1500L
    }
}
