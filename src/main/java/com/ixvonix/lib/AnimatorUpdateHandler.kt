/*
 * Drives four different animations from one ValueAnimator listener, choosing the target by the
 * integer type given at construction. Each update casts the stored target to the class that type
 * expects and copies the animator's Float value into that object's properties.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.DiamondRewardFinishActivity
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity
import com.norsalix.art.view.PaintingRevealImageView

class AnimatorUpdateHandler(private val target: Any, private val type: Int): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val activity = target as DiamondRewardFinishActivity
                val value = animation.animatedValue as Float
                // Value 0 leaves the gift in place at scaleY 0.9, and value 1 lifts it 10 dp and
                // stretches it to 1.1; at 0.5 the scale is 1.0.
                activity.giftImage?.translationY = DisplayUtils.dpToPx(-10.0f) * value
                activity.giftImage?.scaleY = value * 0.2f + 0.9f
            }
            1 -> {
                val activity = target as PlayingTimeTaskFinishActivity
                // Inverted so the notice shrinks as the value grows: 0 gives full size and 1 gives
                // zero.
                val scale = 1 - (animation.animatedValue as Float)
                activity.tvDiamondRewardNotifyView.scaleX = scale
                activity.tvDiamondRewardNotifyView.scaleY = scale
            }
            2 -> {
                val activity = target as FlyOutLayout
                activity.viewBgIV.rotation = animation.animatedValue as Float
            }
            else -> {
                val activity = target as PaintingRevealImageView
                activity.revealProgress = animation.animatedValue as Float
                // Requests a redraw so the new revealProgress gets painted.
                activity.invalidate()
            }
        }
    }
}
