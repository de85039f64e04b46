/*
 * Shows the reward notification view on a painting task activity, first resetting its visibility,
 * alpha, translation and scale and then updating its count. With animate set, this happens only
 * when the activity's reward notify flag is on; the count comes from the activity's pending reward
 * count, the icon is cleared and a hint tooltip task is posted one second later. Otherwise the
 * view is always shown with the stored notifyCount and plays its notify animation, which receives
 * the tooltip task. Every read of rewardNotifyView ends the run with an exception if that view has
 * not been set.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.view.View;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.view.RewardNotifyView;

public final class RewardNotifyRunnable implements Runnable {
    /**
     * Selects the branch: true reads the count from the activity at run time, while false uses the
     * notifyCount fixed at construction.
     */
    public final boolean animate;

    public final PaintingTaskActivity activity;

    /**
     * Read only on the non-animated branch; the animated branch ignores it.
     */
    public final int notifyCount;

    @Override
    public final void run() {
        boolean animate = this.animate;
        PaintingTaskActivity activity = this.activity;
        int notifyCount = this.notifyCount;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (animate) {
            // The count is read when the runnable runs, not when it was created, so any change to
            // pendingRewardCount before then is picked up.
            int pendingCount = activity.pendingRewardCount;
            // When this flag is off, the animated branch does nothing at all, not even making the
            // view visible.
            if (activity.rewardNotifyEnabled) {
                View view = activity.rewardNotifyView;
                if (view == null) {
                    // Either this helper or the throw null after it ends the run with an exception
                    // when the view is unset, so later lines can rely on a non-null view.
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                // Visibility 0 is View.VISIBLE; together with alpha 1, zero translation and scale
                // 1 it puts the view in its default on-screen state, whatever earlier calls set.
                view.setVisibility(0);
                View alphaView = activity.rewardNotifyView;
                if (alphaView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                alphaView.setAlpha(1.0F);
                View translationXView = activity.rewardNotifyView;
                if (translationXView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                translationXView.setTranslationX(0.0F);
                View translationYView = activity.rewardNotifyView;
                if (translationYView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                translationYView.setTranslationY(0.0F);
                View scaleXView = activity.rewardNotifyView;
                if (scaleXView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                scaleXView.setScaleX(1.0F);
                View scaleYView = activity.rewardNotifyView;
                if (scaleYView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                scaleYView.setScaleY(1.0F);
                RewardNotifyView countView = activity.rewardNotifyView;
                if (countView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                countView.setNotifyCount(pendingCount);
                RewardNotifyView notifyView = activity.rewardNotifyView;
                if (notifyView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                    throw null;
                }
                // The tooltip task is built with true before the icon is cleared; resource id 0
                // removes the icon image.
                Runnable task = activity.createHintTooltip(true);
                notifyView.iconView.setImageResource(0);
                // getHandler returns null while the view is not attached to a window, and in that
                // case the tooltip task is never posted.
                Handler handler = notifyView.getHandler();
                if (handler != null) {
                    handler.postDelayed(task, 1000L);
                }
            }
        } else {
            // This branch skips the enabled-flag check, so the view is always shown and animated.
            View view = activity.rewardNotifyView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            view.setVisibility(0);
            View alphaView = activity.rewardNotifyView;
            if (alphaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            alphaView.setAlpha(1.0F);
            View translationXView = activity.rewardNotifyView;
            if (translationXView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            translationXView.setTranslationX(0.0F);
            View translationYView = activity.rewardNotifyView;
            if (translationYView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            translationYView.setTranslationY(0.0F);
            View scaleXView = activity.rewardNotifyView;
            if (scaleXView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            scaleXView.setScaleX(1.0F);
            View scaleYView = activity.rewardNotifyView;
            if (scaleYView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            scaleYView.setScaleY(1.0F);
            RewardNotifyView countView = activity.rewardNotifyView;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            countView.setNotifyCount(notifyCount);
            RewardNotifyView notifyView = activity.rewardNotifyView;
            if (notifyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                throw null;
            }
            // Here the tooltip task is built with false and handed to the view's animation instead
            // of being posted directly.
            notifyView.playNotifyAnimation(activity.createHintTooltip(false));
        }
    }

    /**
     * Arguments arrive in the order count, activity, flag, which differs from the order the fields
     * are declared in.
     */
    public RewardNotifyRunnable(int notifyCount, PaintingTaskActivity activity, boolean animate) {
        super();
        this.animate = animate;
        this.activity = activity;
        this.notifyCount = notifyCount;
    }
}
