package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.activity.PaintingTaskListActivity

/**
 * The main screen's reward notice fades out (TaggedRunnable kind 26): once faded it is hidden and
 * made opaque again for its next showing.
 */
class RewardHideListener(private val activity: PaintingTaskListActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.rewardNotifyView.visibility = View.GONE
        activity.rewardNotifyView.alpha = 1f
    }
}
