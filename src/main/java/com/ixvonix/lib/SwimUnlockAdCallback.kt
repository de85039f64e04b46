package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The ad that unlocks a picture of the swim page: an ad loaded on request is shown at once; a
 * watched ad unlocks the picture for good when it closes, marks its enter ad as shown, and opens
 * it. An ad that could not load says so.
 */
class SwimUnlockAdCallback(
    private val fragment: SwimEventFragment,
    private val item: PaintingTaskBrief,
    private val activity: FragmentActivity
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onAdLoaded(ad: Any?) {
        RewardAdHelper.show(this, "unlock", false)
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (!rewarded) {
            return
        }
        rewarded = false
        UnlockTaskViewModel.unlockTask(item.id, "ad")
        fragment.markTaskShownEnterAd(item.id)
        fragment.openTask(item)
    }

    override fun onAdFailedToLoad(error: String?) {
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }
}
