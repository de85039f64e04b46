package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView

/** As a won picture's card starts to grow, its star and labels are hidden. */
class RewardStartListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.starImage.visibility = View.VISIBLE
        view.labelView1.alpha = 0f
        view.labelView2.alpha = 0f
    }
}
