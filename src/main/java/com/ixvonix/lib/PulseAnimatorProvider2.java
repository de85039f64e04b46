/*
 * Builds the pulse animator for a PulseView: scale goes from 1.0 to 1.1 and back over 300 ms.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class PulseAnimatorProvider2 extends LambdaBase implements Function0 {
    public final PulseView view;

    public PulseAnimatorProvider2(PulseView pulseView) {
        super(0);
        this.view = pulseView;
    }

    @Override
    public final Object invoke() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
        final PulseView pulseView = this.view;
        ofFloat.addUpdateListener(new ScaleUpdateListener(pulseView, 1));
        // One repeat means the pulse plays twice.
        ofFloat.setRepeatCount(1);
        // delaySeconds is in seconds, so a value of 2 gives a 2000 ms start delay.
        ofFloat.setStartDelay(pulseView.delaySeconds * 1000L);
        ofFloat.setDuration(300L);
        return ofFloat;
    }
}
