package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView

/** Once the won picture's star and labels are in, the dimming mask goes; a tap opens the picture. */
class RewardEndListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.maskView.visibility = View.GONE
    }
}
