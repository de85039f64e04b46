/*
 * Removes a given image view from the painting activity's clContent container once its animation
 * stops, whether the animation ends or is cancelled. If clContent is null when removal runs, the
 * listener throws instead of removing.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.norsalix.art.activity.PaintingTaskActivity;

public final class ViewRemovingAnimatorListener implements Animator.AnimatorListener {
    public final PaintingTaskActivity activity;
    public final AppCompatImageView view;

    public ViewRemovingAnimatorListener(PaintingTaskActivity paintingTaskActivity, AppCompatImageView appCompatImageView) {
        this.activity = paintingTaskActivity;
        this.view = appCompatImageView;
    }

    /**
     * Cancel removes the view too, so an interrupted animation does not leave the image in
     * clContent. Android also delivers onAnimationEnd after a cancel, which repeats the removal.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewGroup viewGroup = this.activity.clContent;
        if (viewGroup != null) {
            viewGroup.removeView(this.view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("clContent");
            throw null;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewGroup viewGroup = this.activity.clContent;
        if (viewGroup != null) {
            viewGroup.removeView(this.view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("clContent");
            throw null;
        }
    }

    /**
     * Nothing happens on repeat or start; the view stays until the animation stops.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
