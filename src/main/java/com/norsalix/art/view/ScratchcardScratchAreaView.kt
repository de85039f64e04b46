/*
 * Shows one scratchcard slot in either its unscratched or its revealed state. The constructor
 * inflates a layout holding eight child layouts and keeps them in fields. showReward hides all
 * eight, then makes at most one visible, chosen by ScratchcardInfo.isScratched for the reward's
 * index and by its rewardType. Revealed states fill an icon and an HTML description and wire a
 * claim button whose clicks go to listener. The unscratched state resets the scratch views and
 * hands them, with this view, to a ScratchButtonClickListener.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.airbnb.lottie.LottieAnimationView
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.ImageLoader
import com.bumptech.glide.Glide
import com.ixvonix.lib.PreviewTransformation
import com.ixvonix.lib.ScratchButtonClickListener
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Has no single-argument constructor, so it can be created by XML inflation, which calls the
 * two-argument form, but not from a Context alone.
 */
class ScratchcardScratchAreaView : ConstraintLayout {


    /**
     * Delegates with a default style attribute of 0, so no default style is taken from the theme.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, ZERO)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attached with this view as root, so the findViewById calls below search the inflated
        // children; each id must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_scratch_area_view, this, true)
        notScratchLayout = findViewById(R.id.cl_not_scratch)
        hintScratchedLayout = findViewById(R.id.cl_hint_scratched)
        adTicketScratchedLayout = findViewById(R.id.cl_ad_ticket_scratched)
        discountScratchedLayout = findViewById(R.id.cl_discount_scratched)
        storyScratchedLayout = findViewById(R.id.cl_story_scratched)
        cardEventScratchedLayout = findViewById(R.id.cl_card_event_scratched)
        picScratchedLayout = findViewById(R.id.cl_pic_scratched)
        thanksScratchedLayout = findViewById(R.id.cl_thanks_scratched)
    }

    /**
     * The eight state layouts, assigned once in the constructor; showReward keeps at most one of
     * them visible.
     */
    private val notScratchLayout: ConstraintLayout
    private val hintScratchedLayout: ConstraintLayout
    private val adTicketScratchedLayout: ConstraintLayout
    private val discountScratchedLayout: ConstraintLayout
    private val storyScratchedLayout: ConstraintLayout
    private val cardEventScratchedLayout: ConstraintLayout
    private val picScratchedLayout: ConstraintLayout
    private val thanksScratchedLayout: ConstraintLayout

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Each touch is first reported to DetectTouchUtils with this view and then dispatched
        // normally, so the returned value is that of the normal dispatch.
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

    @JvmField var animating = false

    /**
     * Receives the button clicks; every call goes through a safe call, so while it is null the
     * buttons do nothing.
     */
    @JvmField var listener: Listener? = null

    /**
     * Rebinds this view for one reward and can be called again for another. Everything from a
     * previous call is hidden first. A scratched reward whose rewardType matches no branch leaves
     * all eight layouts hidden.
     */
    fun showReward(reward: ScratchcardReward) {
        notScratchLayout.visibility = View.GONE
        hintScratchedLayout.visibility = View.GONE
        adTicketScratchedLayout.visibility = View.GONE
        discountScratchedLayout.visibility = View.GONE
        storyScratchedLayout.visibility = View.GONE
        cardEventScratchedLayout.visibility = View.GONE
        picScratchedLayout.visibility = View.GONE
        thanksScratchedLayout.visibility = View.GONE

        // Refers to the ScratchcardInfo object itself; isScratched, isRedeemed,
        // scratchcardSaveInfo and nextScratchRewardType are all read from it.
        val scratchcardInfo = ScratchcardInfo

        // The scratched state is looked up per index in ScratchcardInfo, not read from the reward.
        if (scratchcardInfo.isScratched(reward.index)) {
            when (reward.rewardType) {
                // Types 0 and 1 share one layout and differ only in the icon and in the number
                // passed to the description string, 1 or 2.
                0, 1 -> {
                    hintScratchedLayout.visibility = View.VISIBLE
                    hintScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_hint_scratchcard_area_reward)
                        .setImageResource(
                            when (reward.rewardType) {
                                0 -> R.drawable.ic_scratchcard_reward_hint_1
                                1 -> R.drawable.ic_scratchcard_reward_hint_2
                                else -> 0
                            }
                        )
                    hintScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_hint_scratched_description)
                        .text = when (reward.rewardType) {
                            0 -> HtmlCompat.fromHtml(
                                resources.getString(R.string.scratchcard_event_scratch_hint_reward, 1),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            1 -> HtmlCompat.fromHtml(
                                resources.getString(R.string.scratchcard_event_scratch_hint_reward, 2),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            else -> ""
                        }
                    hintScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_hint_scratched_button)
                        .apply {
                            // The claim button is enabled only while ScratchcardInfo reports this
                            // index as not redeemed; a disabled button does not deliver the click
                            // below.
                            isEnabled = scratchcardInfo.isRedeemed(reward.index).not()
                            setOnClickListener {
                                listener?.onHintClick(reward)
                            }
                        }
                }
                // Type 2 uses one fixed description with no format argument.
                2 -> {
                    adTicketScratchedLayout.visibility = View.VISIBLE
                    adTicketScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_ad_ticket_scratched_description)
                        .text = HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_ad_ticket_reward), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    adTicketScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_ad_ticket_scratched_button)
                        .apply {
                            isEnabled = scratchcardInfo.isRedeemed(reward.index).not()
                            setOnClickListener {
                                listener?.onAdTicketClick(reward)
                            }
                        }
                }
                // Types 8, 9 and 10 share the discount layout. Each gets its own icon and passes
                // 90, 60 or 40 respectively as the description's format argument.
                8, 9, 10 -> {
                    discountScratchedLayout.visibility = View.VISIBLE
                    discountScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_discount_scratchcard_area_reward)
                        .setImageResource(when(reward.rewardType){
                            8 -> R.drawable.ic_scratchcard_reward_subscription_year
                            9 -> R.drawable.ic_scratchcard_reward_subscription_month
                            10 -> R.drawable.ic_scratchcard_reward_subscription_week
                            else -> 0
                        })
                    discountScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_discount_scratched_description_1)
                        .text = when (reward.rewardType) {
                        8 -> HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_discount_reward, 90), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        9 -> HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_discount_reward, 60), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        10 -> HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_discount_reward, 40), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        else -> ""
                    }
                    discountScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_discount_scratched_button)
                        .apply {
                            isEnabled = scratchcardInfo.isRedeemed(reward.index).not()
                            setOnClickListener {
                                listener?.onDiscountClick(reward)
                            }
                        }
                }
                // Types 6 and 7 pass the words one and two as the description's format argument.
                6, 7 -> {
                    storyScratchedLayout.visibility = View.VISIBLE
                    storyScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_story_scratchcard_area_reward)
                        .setImageResource(
                            when (reward.rewardType) {
                                6 -> R.drawable.ic_scratchcard_reward_story_key_1
                                7 -> R.drawable.ic_scratchcard_reward_story_key_2
                                else -> 0
                            }
                        )
                    storyScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_story_scratched_description)
                        .text = when (reward.rewardType) {
                        6 -> HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_story_reward, "one"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        7 -> HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_story_reward, "two"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        else -> ""
                    }
                    storyScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_story_scratched_button)
                        .apply {
                            isEnabled = scratchcardInfo.isRedeemed(reward.index).not()
                            setOnClickListener {
                                listener?.onStoryClick(reward)
                            }
                        }
                }
                // Uses the same index-keyed event lookup as RewardImageTarget, so a card revealed
                // just now and one shown later get the same icon. The icon goes into both the
                // small and the large image view, and neither is loaded when no event or icon URL
                // is found.
                5 -> {
                    cardEventScratchedLayout.visibility = View.VISIBLE
                    val rewardImageView =  cardEventScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_card_event_scratchcard_area_reward)
                    val largeRewardImageView = cardEventScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_card_event_item)
                    val cardEventKey = scratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[reward.index]
                    // Falls back to the last collecting event when no mapped event is found
                    val collectingCardEvent = if (cardEventKey == null) {
                        CardEventInfo.getLastCollectingEvent()
                    } else {
                        CardEventInfo.getEvent(cardEventKey) ?: CardEventInfo.getLastCollectingEvent()
                    }
                    val iconUrl = collectingCardEvent?.topGatherPropsIcon
                    iconUrl?.let {
                        ImageLoader.load(rewardImageView, it, null)
                        ImageLoader.load(largeRewardImageView, it, null)
                    }
                    cardEventScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_card_event_scratched_description)
                        .text =  HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_card_event_reward), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    cardEventScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_card_event_scratched_button)
                        .apply {
                            isEnabled = scratchcardInfo.isRedeemed(reward.index).not()
                            setOnClickListener {
                                listener?.onCardEventClick(reward)
                            }
                        }
                }
                // Picture rewards depend on taskBrief: its finished preview is shown, and its
                // execute status, not isRedeemed, controls the button.
                4 -> {
                    picScratchedLayout.visibility = View.VISIBLE
                    picScratchedLayout
                        .findViewById<AppCompatImageView>(R.id.iv_pic_preview)
                        .apply {
                            val url = reward.taskBrief?.previewFinish
                            // Glide is not called when the context is no longer usable, and
                            // nothing loads without a preview URL.
                            if (ActivityUtils.isContextValid(context) && url != null) {
                                Glide.with(this).load(url)
                                    .override(width, height)
                                    .transform(PreviewTransformation())
                                    .into(this)
                            }
                        }
                    picScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_pic_scratched_description)
                        .text = HtmlCompat.fromHtml(resources.getString(R.string.scratchcard_event_scratch_pic_reward), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    picScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_pic_scratched_button)
                        .apply {
                            // Enabled unless the status is ExecuteStatus.Done. takeIf yields the
                            // status only when it is Done, so a null taskBrief, a null status or
                            // any other status gives null and enables the button.
                            isEnabled = reward.taskBrief?.executeStatus?.takeIf { it == ExecuteStatus.Done } == null
                            setOnClickListener {
                                listener?.onPicClick(reward)
                            }
                        }
                }
                // The thanks layout only gets a click handler; its button's enabled state is not
                // changed here.
                3 -> {
                    thanksScratchedLayout.visibility = View.VISIBLE
                    thanksScratchedLayout
                        .findViewById<AppCompatTextView>(R.id.tv_thanks_scratched_button)
                        .setOnClickListener {
                            listener?.onThanksClick()
                        }
                }
            }
        } else {
            // Every scratch view is reset because this reused view may still show the result of an
            // earlier scratch.
            notScratchLayout.visibility = View.VISIBLE

            val rewardImageMask = notScratchLayout.findViewById<AppCompatImageView>(R.id.iv_scratched_image_mask)
            val rewardImage = notScratchLayout.findViewById<AppCompatImageView>(R.id.iv_scratched_reward)
            val notScratchedImage = notScratchLayout.findViewById<AppCompatImageView>(R.id.iv_not_scratched_image)
            val scratchingImage = notScratchLayout.findViewById<AppCompatImageView>(R.id.iv_scratching_animation)
            val notScratchedButton = notScratchLayout.findViewById<AppCompatTextView>(R.id.tv_not_scratched_button)
            val fingerAnimationView = notScratchLayout.findViewById<LottieAnimationView>(R.id.lottie_finger_click_animation_view)
            // Read once here and captured by the click listener, so a later change in
            // ScratchcardInfo only reaches it after showReward runs again.
            val nextScratchedReward = scratchcardInfo.nextScratchRewardType

            notScratchedButton.isEnabled = true

            // Removes the 21 dp padding RewardImageTarget applies to card-event icons; together
            // with clearing the image to resource 0 below, nothing is revealed before scratching.
            rewardImage.setPaddingRelative(0, 0, 0, 0)
            rewardImageMask.visibility = GONE
            notScratchedImage.visibility = View.VISIBLE
            scratchingImage.visibility = GONE
            // The finger hint is shown and started here; RewardImageTarget cancels and hides it
            // once the scratch GIF is ready.
            fingerAnimationView.visibility = VISIBLE
            fingerAnimationView.playAnimation()

            rewardImage.setImageResource(0)
            // A new listener replaces the previous one on each bind, so a click acts on the
            // current reward and its views.
            notScratchedButton.setOnClickListener(
                ScratchButtonClickListener(this, notScratchedButton, notScratchedImage, scratchingImage, nextScratchedReward, rewardImage, reward, rewardImageMask, fingerAnimationView)
            )
        }
    }

    companion object {
        /**
         * Default style attribute passed by the two-argument constructor.
         */
        const val ZERO = 0
    }
    /**
     * Host callbacks. The revealed-state buttons call the click methods with the reward they were
     * bound to, and onThanksClick without one.
     */
    interface Listener {
        fun onHintClick(reward: ScratchcardReward)
        fun onAdTicketClick(reward: ScratchcardReward)
        fun onDiscountClick(reward: ScratchcardReward)
        fun onPicClick(reward: ScratchcardReward)
        fun onCardEventClick(reward: ScratchcardReward)
        fun onStoryClick(reward: ScratchcardReward)
        fun onThanksClick()
        fun onRewardRevealed(reward: ScratchcardReward)
    }
}
