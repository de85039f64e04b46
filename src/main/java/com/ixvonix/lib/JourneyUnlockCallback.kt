package com.ixvonix.lib

import com.norsalix.art.activity.JourneyColorNextActivity

/**
 * The special-card ad before the next picture of a Christmas journey stage (ClickListenerDispatcher
 * kind 10): once the ad has rewarded and closed, the picture opens. A closed ad that gave no reward
 * leaves the screen as it is.
 */
class JourneyUnlockCallback(
    private val activity: JourneyColorNextActivity,
    private val taskId: String
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (rewarded) {
            rewarded = false
            AdPrefs.recordSkip("ad_special_card")
            activity.openPaintingTask(taskId)
        }
    }
}
