package com.ixvonix.lib

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.view.RewardImageTarget
import com.norsalix.art.view.ScratchcardScratchAreaView

/**
 * The scratch button of a card not scratched yet: the card takes the next prize at once (kept even
 * if the screen closes during the animation), then the scratch animation plays over the prize.
 * The area ignores taps while it animates.
 */
class ScratchButtonClickListener(
    private val areaView: ScratchcardScratchAreaView,
    private val button: AppCompatTextView,
    private val notScratchedImage: AppCompatImageView,
    private val scratchingImage: AppCompatImageView,
    private val nextScratchRewardType: Int,
    private val rewardImage: AppCompatImageView,
    private val reward: ScratchcardReward,
    private val rewardImageMask: AppCompatImageView,
    private val fingerAnimationView: LottieAnimationView
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (areaView.animating || ScratchcardInfo.isScratched(reward.index)) {
            return
        }
        val scratched = ScratchcardInfo.recordScratched(reward.index) ?: return
        areaView.animating = true
        button.isEnabled = false
        notScratchedImage.visibility = View.GONE
        val shown = ScratchcardReward(scratched.index, nextScratchRewardType, scratched.taskBrief)
        // The target takes any resource and reads it as the GIF that this request decodes.
        @Suppress("UNCHECKED_CAST")
        val target = RewardImageTarget(shown, rewardImage, scratched, scratchingImage, rewardImageMask, fingerAnimationView, areaView) as Target<GifDrawable>
        Glide.with(areaView).asGif().load(R.drawable.img_scratchcard_scratching).into(target)
        Analytics.logEvent("HalloweenScratch_ScratchButton_onClick")
    }
}
