/*
 * Builds an endless spin animation for the screen's iv_loading view, then starts or cancels it.
 * start creates the animator on first use. If the layout has no such view, the animator stays null
 * and start and cancel do nothing.
 */
package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import com.norsalix.art.coloring.color.number.paint.skull.R

/** Spins the loading icon (iv_loading) of a store screen while a reward ad loads. */
class LoadingController {
    private var animator: ObjectAnimator? = null

    fun bind(activity: Activity) {
        val icon = activity.findViewById<View>(R.id.iv_loading) ?: return
        // One full turn (0 to 360 degrees) every 1000 ms, repeated forever with linear timing, so
        // the icon spins at a steady speed with no pause between turns.
        animator = ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    fun start(activity: Activity) {
        if (animator == null) bind(activity)
        animator?.start()
    }

    fun cancel() {
        animator?.cancel()
    }
}
