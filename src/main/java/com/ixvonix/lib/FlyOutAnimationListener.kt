package com.ixvonix.lib

import android.animation.ValueAnimator

class FlyOutAnimationListener(val owner: FlyOutLayout, val sourceX: zl3, val sourceY: zl3, val targetX: zl3, val targetY: zl3) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Float = animation.animatedValue as Float
        // Alpha and scale never drop below 0.2, so the view stays visible while it shrinks.
        owner.clContainer.alpha = if (value < 0.2f) 0.2f else value
        owner.clContainer.pivotX = (owner.clContainer.width.toFloat() / 2)
        owner.clContainer.pivotY = (owner.clContainer.height.toFloat() / 2)
        owner.clContainer.scaleX = if (value < 0.2f) 0.2f else value
        owner.clContainer.scaleY = if (value < 0.2f) 0.2f else value
        // A center of exactly 0,0 means not yet measured, so centers are read from the views on
        // the first such frame.
        if (sourceX.b == 0f && sourceY.b == 0f) {
            sourceX.b = owner.clContainer.x + owner.clContainer.width / 2
            sourceY.b = owner.clContainer.y + owner.clContainer.height / 2
        }
        if (targetX.b == 0f && targetY.b == 0f) {
            targetX.b = owner.clTarget.x + owner.clTarget.width / 2
            targetY.b = owner.clTarget.y + owner.clTarget.height / 2
        }
        // At value 1 the offset is zero. With source x 100, target x 300 and value 0.5,
        // translationX is 100, halfway to the target.
        owner.clContainer.translationX = (sourceX.b - targetX.b) * (value - 1)
        owner.clContainer.translationY = (sourceY.b - targetY.b) * (value - 1)
    }
}
