package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressIndicator indicator;

    public ProgressAnimatorListener(ProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values (a percentage), or this cast throws. Setting the
        // progress redraws the ring.
        this.indicator.setProgress(Math.round((Float) valueAnimator.getAnimatedValue()));
    }
}
