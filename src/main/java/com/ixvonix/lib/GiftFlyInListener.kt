/*
 * Animates a fly-in of host.clContainer from the centre of host.ivGift back to its own laid-out
 * place. On each frame, alpha and scale follow the animated value, held at a floor of 0.2, with
 * the pivot at the container's centre. The four Ref holders are shared with the caller and filled
 * lazily: a pair still at zero is read from the views on the next frame. Translation then shrinks
 * to zero as the value reaches 1.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class GiftFlyInListener(
    private val host: FlyOutLayout,
    private val flyInSourceX: Ref.FloatRef,
    private val flyInSourceY: Ref.FloatRef,
    private val flyInTargetX: Ref.FloatRef,
    private val flyInTargetY: Ref.FloatRef,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val rate = animation.animatedValue as Float

        // Values below 0.2 are raised to 0.2, so the container is never fully invisible or
        // collapsed.
        host.clContainer.alpha = if (rate < 0.2f) 0.2f else rate

        host.clContainer.pivotX = host.clContainer.width / 2f
        host.clContainer.pivotY = host.clContainer.height / 2f
        host.clContainer.scaleX = if (rate < 0.2f) 0.2f else rate
        host.clContainer.scaleY = if (rate < 0.2f) 0.2f else rate

        if (flyInSourceX.element == 0F && flyInSourceY.element == 0F) {
            flyInSourceX.element = host.ivGift.x + host.ivGift.width / 2
            flyInSourceY.element = host.ivGift.y + host.ivGift.height / 2
        }
        if (flyInTargetX.element == 0F && flyInTargetY.element == 0F) {
            flyInTargetX.element = host.clContainer.x + host.clContainer.width / 2
            flyInTargetY.element = host.clContainer.y + host.clContainer.height / 2
        }
        // Translation is applied only once all four coordinates are non-zero.
        if (flyInSourceX.element != 0F && flyInSourceY.element != 0F && flyInTargetX.element != 0F && flyInTargetY.element != 0F) {
            // Example: a source 100px right of the target at rate 0.5 gives (100)*(0.5)*2 = 100px;
            // at rate 1 it is 0, so the container ends at its own position.
            host.clContainer.translationX = (flyInSourceX.element - flyInTargetX.element) * (1 - rate) * 2
            host.clContainer.translationY = (flyInSourceY.element - flyInTargetY.element) * (1 - rate) * 2
        }
    }
}
