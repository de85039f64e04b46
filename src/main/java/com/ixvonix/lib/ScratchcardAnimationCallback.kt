package com.ixvonix.lib

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.view.ScratchcardScratchAreaView

/** At the end of the scratch animation the card shows its prize and the screen hears of it. */
class ScratchcardAnimationCallback(
    private val owner: ScratchcardScratchAreaView,
    private val scratchedReward: ScratchcardReward
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        owner.animating = false
        owner.showReward(scratchedReward)
        owner.listener?.onRewardRevealed(scratchedReward)
    }
}
