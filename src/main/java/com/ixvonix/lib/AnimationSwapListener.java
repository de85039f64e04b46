/*
 * Animator listener that, once an animation ends, hides one view, shows another and then starts a
 * follow-up animator, chaining a swap between two views.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationSwapListener extends AnimatorListenerAdapter {
    public final View fromView;
    public final View toView;
    public final Animator followUpAnimator;

    public AnimationSwapListener(View fromView, View toView, Animator followUpAnimator) {
        this.fromView = fromView;
        this.toView = toView;
        this.followUpAnimator = followUpAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // 8 and 0 are View.GONE and View.VISIBLE, so fromView also stops taking layout space
        // instead of only turning invisible.
        fromView.setVisibility(8);
        toView.setVisibility(0);
        followUpAnimator.start();
    }
}
