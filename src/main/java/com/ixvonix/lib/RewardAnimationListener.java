package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The heart that a finished picture adds in the Mother's Day event (TaskResultObserver kind 1)
 * plays once over the finish screen and then hides again.
 */
public final class RewardAnimationListener extends AnimatorListenerAdapter {
    public final LottieAnimationView animationView;

    public RewardAnimationListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animationView.setVisibility(View.GONE);
        animationView.removeAnimatorListener(this);
    }
}
