/*
 * Moves the activity's clDoubleRewardAmount vertically between two offsets as the animator runs.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.CoinBonusActivity

internal class CoinBonusAnimationListener(
        private val activity: CoinBonusActivity,
        private val from: Int,
        private val to: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Linear interpolation over a Float animated value: from 0 to 100 at fraction 0.25 gives
        // 25.
        activity.clDoubleRewardAmount.translationY = (to - from) * animation.animatedValue as Float + from
    }
}
