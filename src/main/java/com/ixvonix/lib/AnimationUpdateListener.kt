/*
 * Routes each ValueAnimator frame to one of several screens, chosen by an integer type fixed at
 * construction. Types 0 to 4 cast the target to one specific activity or view and apply the
 * animated Float as a scale or rotation to its child views or to itself. Any other type treats the
 * target as a PaintingTaskView and only redraws it.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.DiamondRewardFinishActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity
import com.norsalix.art.view.CheckInDayView
import com.norsalix.art.view.PaintingTaskView

/**
 * The target must be the class that type expects: a mismatch throws ClassCastException on the
 * first frame, not when the listener is built.
 */
class AnimationUpdateListener(val target: Any, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                target as DiamondRewardFinishActivity
                // The animator must produce Float values, as ofFloat does; an Int animator would
                // fail this cast.
                val v = animation.animatedValue as Float
                target.description?.scaleX = v
                target.description?.scaleY = v
                target.lightImage?.scaleX = v
                target.lightImage?.scaleY = v
                target.diamondImage?.scaleX = v
                target.diamondImage?.scaleY = v
            }
            1 -> {
                target as PaintingTaskActivity
                val v = animation.animatedValue as Float
                target.hintGuideView?.run {
                    // The pivot is reset to the view's centre on every frame from its current
                    // size, so the hint scales around its middle even if its size changes during
                    // the animation.
                    pivotX = width.toFloat() / 2
                    pivotY = height.toFloat() / 2
                    scaleX = v
                    scaleY = v
                }
            }
            2 -> {
                target as PlayingTimeTaskFinishActivity
                val v = animation.animatedValue as Float
                target.clDoubleRewardBtn.scaleX = v
                target.clDoubleRewardBtn.scaleY = v
            }
            3 -> {
                target as FlyOutLayout
                val v = animation.animatedValue as Float
                // In this branch the animated value is degrees of rotation, not a scale factor.
                target.ivGift.rotation = v
            }
            4 -> {
                target as CheckInDayView
                val v = animation.animatedValue as Float
                target.pivotX = target.width / 2f
                target.pivotY = target.height / 2f

                target.scaleX = v
                target.scaleY = v
            }
            else -> {
                target as PaintingTaskView
                // The animated value is ignored here; each tick only forces the target to redraw.
                target.invalidate()
            }
        }
    }
}
