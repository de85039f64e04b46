/*
 * Copies each animation frame's float value into the slot of an AnimatedValueSet's values array
 * chosen at construction, then notifies the set.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class ArrayValueUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedValueSet owner;
    public final int index;

    public ArrayValueUpdater(AnimatedValueSet owner, int i) {
        this.owner = owner;
        this.index = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedValueSet valueSet = this.owner;
        float f = (Float) valueAnimator.getAnimatedValue();
        valueSet.values[this.index] = f;
        // The notification comes after the store, so the set already sees the new value.
        this.owner.onValuesChanged();
    }
}
