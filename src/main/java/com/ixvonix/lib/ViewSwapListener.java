/*
 * An animator listener that swaps two image views: the incoming view appears when the animation
 * starts, and the outgoing view is removed from layout when it ends.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class ViewSwapListener implements Animator.AnimatorListener {
    public final AppCompatImageView hiddenView;
    public final AppCompatImageView shownView;

    public ViewSwapListener(AppCompatImageView hiddenView, AppCompatImageView shownView) {
        this.hiddenView = hiddenView;
        this.shownView = shownView;
    }

    /**
     * Shown at the start, so both views are visible while the animation runs.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.shownView.setVisibility(View.VISIBLE);
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the hidden view is removed even when
     * the animation is cancelled.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.hiddenView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
