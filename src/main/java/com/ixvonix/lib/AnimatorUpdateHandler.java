/*
 * Bridges a ValueAnimator to a ProgressAnimator: on each animation frame it copies the animated
 * Float into the owner's progress field, then has the owner apply it.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
   public final ProgressAnimator owner;

   public AnimatorUpdateHandler(ProgressAnimator owner) {
      this.owner = owner;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      this.owner.progress = (Float)animator.getAnimatedValue();
      this.owner.applyProgress();
   }
}
