package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/**
 * The hint ad of the swim event's reward dialog: a watched ad gives one hint; once the ad closes
 * the next one is preloaded.
 */
class UpdateHintCountCallback(private val fragment: SwimEventFragment) : AdManager.AdCallback2() {

    override fun onRewarded(amount: Int, type: String?) {
        HintCounterHolder.add(1)
    }

    override fun onAdClosed() {
        val activity = fragment.activity ?: return
        if (!HintAdHelper.isAdRemoved("hint")) {
            HintAdHelper.preloadAd(activity, "hint", PaintingTaskActivity.adLocationHint, false)
        }
    }
}
