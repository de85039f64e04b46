/*
 * Animator listener for CoinBonusActivity that chains animations: whenever the watched animation
 * ends while the activity's animating flag is true, it starts the activity's btnAnimator again.
 * The cancel, repeat and start callbacks only check their argument and do nothing else.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.norsalix.art.activity.CoinBonusActivity;

public final class CoinBonusAnimatorListener implements Animator.AnimatorListener {
    public final CoinBonusActivity activity;

    public CoinBonusAnimatorListener(CoinBonusActivity coinBonusActivity) {
        this.activity = coinBonusActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // Clearing animating is what stops the chain; a cancelled Android animator still reaches
        // onAnimationEnd, so the flag, not cancel(), decides whether btnAnimator restarts.
        if (this.activity.animating) {
            ValueAnimator valueAnimator = this.activity.btnAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnAnimator");
                throw null;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
