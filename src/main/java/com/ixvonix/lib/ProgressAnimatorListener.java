package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressIndicator indicator;

    public ProgressAnimatorListener(ProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws. The refresh follows so each
        // frame redraws with the new progress.
        this.indicator.progress = (Float) valueAnimator.getAnimatedValue();
        this.indicator.refresh();
    }
}
