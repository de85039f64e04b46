/*
 * Drives per-frame view changes from one ValueAnimator listener: the animated fraction is fed into
 * a different formula for each of three targets, moving and stretching, scaling, or spinning the
 * chosen view.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.ModuleEventFinishActivity

/**
 * "type" picks the target: 0 means short is a ModuleEventFinishActivity, 1 a QuestHolder, and
 * anything else a DailyLegacyAdapter.TodayViewHolder. Any other pairing throws ClassCastException. animatedValue must
 * be a Float.
 */
class AnimatorUpdateHandler3(private val short: Any, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {


    /**
     * Each frame reads animatedValue again and casts the target again, so the listener itself
     * keeps no state between frames.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val value = animation.animatedValue as Float
                // At value 0 the gift sits at its rest position with scaleY 0.9; at value 1 it is
                // shifted up by 10 dp and scaleY is 1.1. The stretch passes 1.0 at value 0.5.
                val targetBottom =
                    DisplayUtils.dpToPx(-10f) * value
                (this.short as ModuleEventFinishActivity).ivAnimationGift.translationY = targetBottom
                (this.short as ModuleEventFinishActivity).ivAnimationGift.scaleY = 0.9f + 0.2f * value
            }
            // The fraction is used directly as the scale, and a null animatedView makes both
            // assignments no-ops.
            1 -> {
                val value = animation.animatedValue as Float
                (this.short as QuestHolder).animatedView?.scaleX = value
                (this.short as QuestHolder).animatedView?.scaleY = value
            }
            else -> {
                val value = animation.animatedValue as Float
                // Before layout the width is 0, and the pivot set below would put the spin centre
                // at the corner, so those frames are skipped. Once laid out, value 0 gives 180
                // degrees and value 1 gives 360 degrees.
                if ((this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.width > 0) {
                    (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.scaleX = value
                    (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.scaleY = value
                    (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.pivotX =
                        (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.width * 0.5f
                    (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.pivotY =
                        (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.height * 0.5f
                    (this.short as DailyLegacyAdapter.TodayViewHolder).ivOpenGiftPreview.rotation =
                        180.0f + 180.0f * value
                }
            }
        }
    }
}
