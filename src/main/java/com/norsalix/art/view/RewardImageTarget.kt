/*
 * When the requested GIF is ready, fills the reward image according to the reward's type. It then
 * plays the GIF once over the card, shows the matching mask and stops the finger hint. The
 * nullable reward decides the picture and the mask. scratchedReward supplies the index for the
 * card-event lookup and goes to the animation callback together with the owning
 * ScratchcardScratchAreaView. When Glide clears the request, only the GIF view is emptied.
 */
package com.norsalix.art.view

import com.ixvonix.lib.ScratchcardAnimationCallback
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.ImageLoader
import com.bumptech.glide.Glide
import com.ixvonix.lib.PreviewTransformation
import com.ixvonix.lib.dpToPx
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward

/**
 * Typed as CustomTarget<Any>, so the resource's real type is only checked by the cast in
 * onResourceReady.
 */
class RewardImageTarget(
    private val reward: ScratchcardReward?,
    private val rewardImage: AppCompatImageView,
    private val scratchedReward: ScratchcardReward,
    private val gifView: AppCompatImageView,
    private val maskView: AppCompatImageView,
    private val fingerAnimation: LottieAnimationView,
    private val owner: ScratchcardScratchAreaView
) : CustomTarget<Any>() {
    /**
     * The drawable is removed from gifView when the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Glide may reuse the cleared resource, so the view must stop referencing it here.
        gifView.setImageDrawable(null)
    }
    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        // The request must deliver a GifDrawable; any other resource makes this cast throw
        // ClassCastException.
        val drawable = resource as GifDrawable
        // With a null reward the type switch is skipped and the reward image keeps its current
        // content; the mask below then takes the plain variant because null never equals 4.
        reward?.apply {
            // A type outside 0 to 10 matches no branch and leaves the image untouched.
            when (rewardType) {
                0 -> rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_1)
                1 -> rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_2)
                2 -> rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_ad_ticket)
                8 -> rewardImage.setImageResource(
                    R.drawable.ic_scratchcard_reward_subscription_year
                )
                9 -> rewardImage.setImageResource(
                    R.drawable.ic_scratchcard_reward_subscription_month
                )
                10 -> rewardImage.setImageResource(
                    R.drawable.ic_scratchcard_reward_subscription_week
                )
                6 -> rewardImage.setImageResource(
                    R.drawable.ic_scratchcard_reward_story_key_1
                )
                7 -> rewardImage.setImageResource(
                    R.drawable.ic_scratchcard_reward_story_key_2
                )
                3 -> rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_thanks)
                4 -> {
                    val url = taskBrief?.previewFinish
                    // The load is skipped when the context is no longer usable or the task has no
                    // finished preview.
                    if (ActivityUtils.isContextValid(rewardImage.context) && url != null) {
                        Glide.with(rewardImage).load(url)
                            .override(rewardImage.width, rewardImage.height)
                            .transform(PreviewTransformation())
                            .into(rewardImage)
                    }
                }
                5 -> {
                    // 21 dp in pixels, rounded, on all four sides; at density 2.0 that is 42 px.
                    // showReward resets this padding to zero for the next unscratched bind.
                    val dp21 = dpToPx(21F)
                    val paddingStart = ActivityUtils.roundToInt(dp21)
                    rewardImage.apply {
                        setPaddingRelative(
                            paddingStart,
                            paddingStart,
                            paddingStart,
                            paddingStart
                        )
                    }
                    // Keyed by scratchedReward.index, while the type that selected this branch
                    // comes from reward.
                    val cardEventKey =
                        ScratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[scratchedReward.index]
                    // Falls back to the last collecting event when no mapped event is found
                    val collectingCardEvent = if (cardEventKey == null) {
                        CardEventInfo.getLastCollectingEvent()
                    } else {
                        CardEventInfo.getEvent(cardEventKey) ?: CardEventInfo.getLastCollectingEvent()
                    }
                    val iconUrl = collectingCardEvent?.topGatherPropsIcon
                    iconUrl?.let { ImageLoader.load(rewardImage, it, null) }
                }
            }
        }
        gifView.visibility = View.VISIBLE
        gifView.setImageDrawable(drawable)
        drawable.apply {
            // A loop count of 1 plays the GIF a single time, and the callback is registered before
            // start so it is in place for that run.
            setLoopCount(1)
            registerAnimationCallback(ScratchcardAnimationCallback(owner, scratchedReward))
            start()
        }
        maskView.apply {
            visibility = View.VISIBLE
            // Picture rewards get elevation 1 and the picture mask; all other types, and a null
            // reward, get elevation 0 and the plain mask.
            if (reward?.rewardType == 4) {
                elevation = 1f
                setImageResource(R.drawable.img_scratchcard_scratch_mask_pic)
            } else {
                elevation = 0f
                setImageResource(R.drawable.img_scratchcard_scratch_mask)
            }
        }
        rewardImage.visibility = View.VISIBLE
        fingerAnimation.apply {
            cancelAnimation()
            visibility = View.GONE
        }
    }
}
