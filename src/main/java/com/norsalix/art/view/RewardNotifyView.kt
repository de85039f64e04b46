package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The small "+N" badge that tells the user a reward (hints, coins, event cards) was just added.
 * Screens place it in their layout, set the count and play the pop animation; the action given
 * to the animation runs when it ends (most screens hide the badge there).
 */
class RewardNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    val defaultIconBackground: View

    @JvmField
    val defaultIcon: ImageView

    /** Shows a reward's own picture in place of the default icon. */
    @JvmField
    val iconView: ImageView

    private val countView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_reward_notify, this, true)
        defaultIconBackground = findViewById(R.id.v_default_icon_background)
        defaultIcon = findViewById(R.id.iv_default_icon)
        iconView = findViewById(R.id.iv_icon)
        countView = findViewById(R.id.tv_count)
    }

    fun setNotifyCount(count: Int) {
        countView.text = context.getString(R.string.reward_notify_count, count)
    }

    /** For an event card reward: the number of cards, shown the same way as a count. */
    fun setCardCountText(count: Int) {
        setNotifyCount(count)
    }

    /**
     * Pops the badge in (it grows from half size and fades in over 300 ms) and runs [endAction]
     * when the animation has finished.
     */
    fun playNotifyAnimation(endAction: Runnable?) {
        visibility = View.VISIBLE
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(this, View.SCALE_X, 0.5f, 1f),
            ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.5f, 1f),
            ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        )
        set.duration = 300L
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                endAction?.run()
            }
        })
        set.start()
    }
}
