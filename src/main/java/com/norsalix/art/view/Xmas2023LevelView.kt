/*
 * Shows one level row, made of icon, title, description, progress bar, reward indicator and action
 * button, filled from the Xmas2023Level record whose number comes from the view's XML attribute.
 * The constructor inflates the layout, reads that number and calls bindLevel. bindLevel looks the
 * level up, caps its progress at the target, and derives completed and claimed states. Those
 * states choose the icon, the texts, the button look and the reward indicator's position.
 * bindLevel can be called again to redraw the same level after its data changes, while level
 * itself can only be set by the XML attribute.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.LevelButtonClickListener
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Xmas2023Level
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class Xmas2023LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_LEVEL = 0
    }

    var listener: LevelListener? = null

    var level: Int = DEFAULT_LEVEL
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xmas2023_level, this, true)

        // Index 0 of the Xmas2023LevelView styleable is read, falling back to DEFAULT_LEVEL when
        // the attribute is absent; recycle sits in finally so the TypedArray is released even if
        // the read throws.
        val t = context.obtainStyledAttributes(attrs, R.styleable.Xmas2023LevelView)
        try {
            val value = t.getInteger(0, DEFAULT_LEVEL)
            level = value
        } finally {
            t.recycle()
        }

        bindLevel()
    }

    fun bindLevel() {
        val xmas2023LevelInfo = Xmas2023Level.getLevel(level)
        // When getLevel returns null nothing is bound, and the row keeps whatever the inflated
        // layout shows.
        if (xmas2023LevelInfo != null) {
            val isClaimed = xmas2023LevelInfo.isClaimed
            // Progress is capped at the target, for example completeCount 7 with targetCount 5
            // gives 5, so a level past its goal still counts as completed below.
            val completedProgress:Int = if (xmas2023LevelInfo.completeCount > xmas2023LevelInfo.targetCount) xmas2023LevelInfo.targetCount else xmas2023LevelInfo.completeCount
            val isCompleted = xmas2023LevelInfo.targetCount == completedProgress
            val levelRewardType: Int = xmas2023LevelInfo.levelRewardType

            val levelRewardCount: Int = xmas2023LevelInfo.levelRewardCount

            findViewById<AppCompatImageView>(R.id.iv_icon).setImageResource(
                if (isCompleted) xmas2023LevelInfo.levelIconEnableResId else xmas2023LevelInfo.levelIconDisableResId
            )
            findViewById<AppCompatTextView>(R.id.tv_title).text =
                context.getString(R.string.xmas2023_level, xmas2023LevelInfo.level)

            // A target of 1 uses the description string without arguments, while larger targets
            // pass the count as a format argument; the result is then parsed as HTML.
            val description: String = if (xmas2023LevelInfo.targetCount == 1) {
                resources.getString(xmas2023LevelInfo.levelDescriptionResId)
            } else {
                resources.getString(
                    xmas2023LevelInfo.levelDescriptionResId, xmas2023LevelInfo.targetCount
                )
            }

            findViewById<AppCompatTextView>(R.id.tv_description).text =
                HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)

            val progressBar: ProgressBar =
                findViewById(R.id.progress_bar)
            progressBar.progress = completedProgress
            progressBar.max = xmas2023LevelInfo.targetCount

            val clProgressIndicatorCoupon: ConstraintLayout
            // Reward type 6 uses the card-event indicator and every other type the coupon
            // indicator; the count text further down is chosen the same way.
            if (levelRewardType == 6) {
                clProgressIndicatorCoupon =
                    findViewById(R.id.cl_progress_indicator_card_event_item)
            } else {
                clProgressIndicatorCoupon =
                    findViewById(R.id.cl_progress_indicator_coupon)
            }

            // The indicator is hidden at zero progress, and a positive value implies targetCount
            // is at least that value, so the bias division below never divides by zero.
            if (completedProgress > 0) {
                clProgressIndicatorCoupon.visibility = VISIBLE
                // Types 0 to 5 map to fixed drawables; type 6 loads the active card event's icon
                // into its own image and yields null, as do unknown types, leaving
                // iv_reward_coupon as it was.
                val couponResId = when (levelRewardType) {
                    0 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_hint

                    1 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_ad_ticket

                    2 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_week_coupon

                    3 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_month_coupon

                    4 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_year_coupon

                    5 ->
                        R.drawable.img_xmas2023_level_list_item_progress_reward_card_event_coupon

                    6 -> {
                        val activateEvent = CardEventInfo.activateEvent
                        // With no active event or no icon, the card-event image keeps whatever it
                        // showed before.
                        if (activateEvent != null) {
                            val topGatherPropsIcon = activateEvent.topGatherPropsIcon
                            if (topGatherPropsIcon != null) {
                                val ivRewardCardEventItem: ImageView = clProgressIndicatorCoupon.findViewById(R.id.iv_reward_card_event_item)
                                ImageLoader.load(
                                    ivRewardCardEventItem,
                                    topGatherPropsIcon, null
                                )
                            }
                        }
                        null
                    }

                    else ->
                        null
                }
                if (couponResId != null) {
                    clProgressIndicatorCoupon.findViewById<AppCompatImageView>(R.id.iv_reward_coupon).setImageResource(
                        couponResId
                    )
                }

                val layoutParams = clProgressIndicatorCoupon.layoutParams as ConstraintLayout.LayoutParams
                // The bias places the indicator along the bar, for example 3 of 5 gives 0.6 and
                // full progress gives 1.0 at the far end.
                layoutParams.horizontalBias =
                    completedProgress.toFloat() / xmas2023LevelInfo.targetCount
                // Assigning the params back makes the view request a new layout, so the changed
                // bias takes effect.
                clProgressIndicatorCoupon.layoutParams = layoutParams
            } else {
                clProgressIndicatorCoupon.visibility = GONE
            }

            // The reward count is written even when the indicator is hidden.
            findViewById<AppCompatTextView>(if (levelRewardType == 6) R.id.tv_progress_indicator_count_card_event_item else R.id.tv_progress_indicator_count_coupon).text = levelRewardCount.toString()
            findViewById<AppCompatTextView>(R.id.tv_progress).text =
                context.getString(R.string.parentheses_progress, completedProgress, xmas2023LevelInfo.targetCount)

            // The safe call binds the button only if the inflated layout contains tv_button.
            findViewById<AppCompatTextView>(R.id.tv_button)?.apply {
                setText(context.getString(
                        if (isClaimed) {
                            R.string.xmas2023_finished
                        } else if (isCompleted) {
                            R.string.xmas2023_receive
                        } else {
                            R.string.label_go_key
                        }
                    ))
                setBackgroundResource(
                    if (isClaimed) {
                        R.drawable.img_xmas2023_level_list_item_button_finished
                    } else if (isCompleted) {
                        R.drawable.img_xmas2023_level_list_item_button_claim
                    } else {
                        R.drawable.img_xmas2023_level_list_item_button_go
                    }
                )
                // A new click listener is built on each bind with the states as they are now, so
                // bindLevel must run again after the level changes for clicks to see the new
                // states.
                setOnClickListener(LevelButtonClickListener(isClaimed, isCompleted, this@Xmas2023LevelView, xmas2023LevelInfo))
            }
        }
    }

    /**
     * Each touch event goes to DetectTouchUtils.viewOnTouch before normal dispatch, and the
     * dispatch result is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("bolts", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface LevelListener {
        fun onLevelClick(xmas2023Level: Xmas2023Level)
        fun onLevelClaim(xmas2023Level: Xmas2023Level)
    }
}
