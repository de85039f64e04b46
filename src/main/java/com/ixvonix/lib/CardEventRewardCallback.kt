package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The card event page's special-card ad for a locked picture (ClickDispatcher kind 14): a
 * rewarded view unlocks the picture and opens it once the ad has closed; the
 * loading view ends either way.
 */
class CardEventRewardCallback(
    private val dialog: CardEventDialog2,
    private val activity: Activity,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String) {
        rewarded = true
    }

    override fun onAdFailed(error: String) {
        dialog.hideLoading()
    }

    override fun onAdClosed() {
        dialog.hideLoading()
        if (!rewarded) return
        rewarded = false
        AdPrefs.recordSkip("ad_special_card")
        // The unlock is stored with the other unlocked pictures, which the page follows.
        UnlockTaskViewModel.unlockTask(brief.id, "ad")
        if (dialog.isAdded) {
            dialog.refreshLocks()
            dialog.openTask(brief)
        }
    }
}
