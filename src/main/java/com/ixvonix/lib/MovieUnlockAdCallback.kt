package com.ixvonix.lib

import com.norsalix.art.activity.MovieNextActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The unlock ad before the movie event's next picture (ViewClickDispatcher kind 0): once the ad has
 * rewarded and closed, the picture opens. A closed ad that gave no reward opens nothing.
 */
class MovieUnlockAdCallback(
    private val activity: MovieNextActivity,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (rewarded) {
            rewarded = false
            activity.openBrief(brief)
        }
    }
}
