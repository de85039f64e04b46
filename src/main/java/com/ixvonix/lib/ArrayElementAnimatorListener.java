/*
 * Copies each animated Integer into one slot of the target's values array and refreshes the target
 * after every frame.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class ArrayElementAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedValues target;
    /**
     * Slot written on every update; it must lie within the bounds of values or the write throws.
     */
    public final int index;

    public ArrayElementAnimatorListener(AnimatedValues target, int i) {
        this.target = target;
        this.index = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.target.values[this.index] = (Integer) valueAnimator.getAnimatedValue();
        this.target.refresh();
    }
}
