package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

/**
 * The special-card ad before a picture of the movie event (TransferClickListener kind 5): once the
 * ad has rewarded and closed, the picture opens. A closed ad that gave no reward opens nothing.
 */
class MovieTaskAdCallback(
    private val fragment: MovieUnlockFragment,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdClosed() {
        fragment.countDownTimer = null
        if (rewarded) {
            rewarded = false
            AdPrefs.recordSkip("ad_special_card")
            fragment.openMovieTask(brief)
        }
    }
}
