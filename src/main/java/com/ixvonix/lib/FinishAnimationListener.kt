/*
 * Rotates a finish-screen image as a ValueAnimator runs, turning the animated fraction into
 * degrees. Variant 0 turns the AchievementFinishActivity badge, and any other variant turns the
 * DiamondRewardFinishActivity light image if it is present.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.AchievementFinishActivity
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.DiamondRewardFinishActivity

class FinishAnimationListener(
    private val target: BaseActivity,
    private val variant: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (variant) {
            0 -> {
                val activity = target as AchievementFinishActivity
                // The animator must produce Float values, or the cast throws; 0.5 gives 180
                // degrees.
                val animatedValue = animation.animatedValue as Float
                activity.ivFinishBadge.rotation = 360 * animatedValue
            }

            else -> {
                val animatedValue = animation.animatedValue as Float
                (target as DiamondRewardFinishActivity).lightImage?.rotation =
                    360 * animatedValue
            }
        }
    }
}
