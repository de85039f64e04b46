/*
 * Moves an image view in a straight line from a start point to a target point, easing in because
 * each frame places it at start + (target − start)·t².
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView

class CoinFlyAnimatorListener(animator: ValueAnimator, private val view: AppCompatImageView, private val viewStartPoint: IntArray, private val targetPoint: IntArray) :
    ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = animation.animatedValue as Float
        // With start x 100, target x 500 and t 0.5, x becomes 400·0.25 + 100 = 200.
        view.x =
            ((targetPoint[0] - viewStartPoint[0]) * t * t + viewStartPoint[0]
            )
        view.y =
            ((targetPoint[1] - viewStartPoint[1]) * t * t + viewStartPoint[1]
            )
    }
}
