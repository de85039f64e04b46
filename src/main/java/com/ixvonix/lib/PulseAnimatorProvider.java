/*
 * Builds a fresh one-shot ValueAnimator on each invoke. It runs from 0 to 1 over 300 ms, starting
 * one second after start, and reports each frame to a TaggedAnimatorListener for the owner with
 * the tag 3.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class PulseAnimatorProvider extends KotlinLambda<ValueAnimator> implements Function0<ValueAnimator> {
    public final PulseAnimationHost owner;

    public PulseAnimatorProvider(PulseAnimationHost owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ValueAnimator invoke() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new TaggedAnimatorListener(this.owner, 3));
        animator.setRepeatCount(0);
        animator.setStartDelay(1000L);
        animator.setDuration(300L);
        return animator;
    }
}
