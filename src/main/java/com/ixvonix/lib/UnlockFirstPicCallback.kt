package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The ad that unlocks a locked piece of a puzzle event (the first one is free): once the ad was
 * watched to its reward and closes, the picture is unlocked for good and opens; an ad that could
 * not load says so.
 */
class UnlockFirstPicCallback(
    private val fragment: PuzzleEventDialogFragment,
    private val activity: FragmentActivity,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
    }

    override fun onAdClosed() {
        PuzzleEventDialogFragment.hideLoadingView(fragment)
        if (!rewarded) {
            return
        }
        rewarded = false
        UnlockTaskViewModel.unlockTask(brief.id, "ad")
        fragment.openTaskActivity(brief)
    }

    override fun onAdFailedToLoad(error: String?) {
        PuzzleEventDialogFragment.hideLoadingView(fragment)
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }
}
