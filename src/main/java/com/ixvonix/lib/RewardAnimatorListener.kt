package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.activity.DiamondRewardFinishActivity

/** The reward screen's gift has pulsed and opens: it gives way to the reward shown next. */
class RewardAnimatorListener(private val activity: DiamondRewardFinishActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.giftImage?.visibility = View.INVISIBLE
    }
}
