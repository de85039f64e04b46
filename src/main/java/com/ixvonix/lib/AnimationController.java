package com.ixvonix.lib;

import android.animation.ValueAnimator;

/**
 * An animation that runs again each time DeferredTask kind 6 comes round, until it is stopped.
 */
public final class AnimationController {
    /** Set once the animation must not start again. */
    public boolean stopped;

    public ValueAnimator animator;
}
