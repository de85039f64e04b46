package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.CoinBonusActivity

/**
 * Animation steps posted by the screens, chosen by kind. 1: the coin bonus page's "+n" label
 * rises above the balance as it shrinks away (TaggedRunnable 23 resets it before each run).
 * animatedValue must be a Float from 0 to 1.
 */
class AnimatorUpdateDispatcher(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val label = (target as CoinBonusActivity).tvTotalCoinRewardNotifyView
                val value = animation.animatedValue as Float
                label.translationY = -label.height * value
                label.scaleX = 1f - value
                label.scaleY = 1f - value
            }
        }
    }
}
