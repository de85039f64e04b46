package com.ixvonix.lib

import com.norsalix.art.activity.ModuleEventColorNextActivity

/**
 * The special-card ad before the next picture of an event module's group (ClickDispatcher6 kind
 * 10): once the ad has rewarded and closed, the next picture opens. A closed ad that gave no
 * reward leaves the screen as it is.
 */
class NextTaskAdCallback(
    private val activity: ModuleEventColorNextActivity,
    private val nextTaskId: String
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (rewarded) {
            rewarded = false
            AdPrefs.recordSkip("ad_special_card")
            activity.startNextTask(nextTaskId)
        }
    }
}
