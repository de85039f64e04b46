package com.ixvonix.lib

import android.os.CountDownTimer
import com.norsalix.art.model.ConstellationInfo

/**
 * The draw of the constellations event: for two seconds the constellations not redeemed yet light
 * in turn, then one of them, chosen at random, is redeemed with the stars and its picture shown.
 */
class ConstellationRedeemTask(
    private val fragment: ConstellationsFragment,
    private val candidates: List<ConstellationType>
) : CountDownTimer(2000L, 150L) {

    private var index = 0
    private var lit: ConstellationType? = null

    override fun onTick(millisUntilFinished: Long) {
        lit?.let { fragment.getConstellationView(it.ordinal)?.setState(0) }
        val next = candidates[index % candidates.size]
        fragment.getConstellationView(next.ordinal)?.setState(1)
        lit = next
        index++
    }

    override fun onFinish() {
        lit?.let { fragment.getConstellationView(it.ordinal)?.setState(0) }
        val won = candidates.random()
        if (ConstellationInfo.constellationInfo.redeem(won)) {
            fragment.getConstellationView(won.ordinal)?.setState(2)
            fragment.playRewardAnimation(won)
        } else {
            fragment.constellationsStarView.isEnabled = true
        }
        fragment.constellationsStarView.refresh()
        fragment.updateGetMoreStarsAnimation()
    }
}
