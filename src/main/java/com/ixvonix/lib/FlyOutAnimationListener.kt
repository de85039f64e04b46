/*
 * Animates the owner's clContainer shrinking, fading and sliding toward clTarget, updating on each
 * tick of a ValueAnimator. Alpha and scale follow the animated value but never drop below 0.2, and
 * scaling pivots on the container's centre. The four Ref.FloatRef holders are shared with whoever
 * creates the listener and are filled on the first frame with the two centre points, where a pair
 * of zeros means not yet captured. Translation is (source − target) × (value − 1), so a value of 1
 * leaves the container in place and 0 shifts it by target − source.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class FlyOutAnimationListener(val owner: FlyOutLayout, val sourceX: Ref.FloatRef, val sourceY: Ref.FloatRef, val targetX: Ref.FloatRef, val targetY: Ref.FloatRef) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Float = animation.animatedValue as Float
        // Values under 0.2 are clamped, so the container stays partly visible and never scales to
        // nothing.
        owner.clContainer.alpha = if (value < 0.2f) 0.2f else value
        owner.clContainer.pivotX = (owner.clContainer.width.toFloat() / 2)
        owner.clContainer.pivotY = (owner.clContainer.height.toFloat() / 2)
        owner.clContainer.scaleX = if (value < 0.2f) 0.2f else value
        owner.clContainer.scaleY = if (value < 0.2f) 0.2f else value
        if (sourceX.element == 0f && sourceY.element == 0f) {
            // width / 2 is integer division before being added to the float, so a width of 101
            // contributes 50.
            sourceX.element = owner.clContainer.x + owner.clContainer.width / 2
            sourceY.element = owner.clContainer.y + owner.clContainer.height / 2
        }
        if (targetX.element == 0f && targetY.element == 0f) {
            targetX.element = owner.clTarget.x + owner.clTarget.width / 2
            targetY.element = owner.clTarget.y + owner.clTarget.height / 2
        }
        // Example: source 500, target 100 and value 0.5 give 400 × −0.5 = −200, halfway toward the
        // target, while value 0 gives −400, centring the container on the target.
        owner.clContainer.translationX = (sourceX.element - targetX.element) * (value - 1)
        owner.clContainer.translationY = (sourceY.element - targetY.element) * (value - 1)
    }
}
