/*
 * Copies each animation frame's value into a target and then asks the target to refresh, so it
 * redraws with the latest value.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationTarget target;

    public AnimationUpdateListener2(AnimationTarget animationTarget) {
        this.target = animationTarget;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes an integer animator; any other value type throws ClassCastException.
        this.target.animatedValue = (Integer) valueAnimator.getAnimatedValue();
        this.target.refresh();
    }
}
