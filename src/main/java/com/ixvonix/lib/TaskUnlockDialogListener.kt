package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norsalix.art.model.PaintingTaskBrief

/**
 * What the watch-ad unlock dialog asks a badge quest's page for one locked picture: the page's
 * unlock ad (its presenter), an ad ticket instead of the ad, and the picture once it is unlocked.
 */
class TaskUnlockDialogListener(
    private val fragment: BadgeQuestDetailFragment,
    private val activity: FragmentActivity,
    private val listener: BadgeQuestDetailFragment.TaskItemListener,
    private val task: PaintingTaskBrief,
    @Suppress("UNUSED_PARAMETER") manager: FragmentManager
) : UnlockRewardDialog.UnlockDialogListener {

    override fun canShowAd(withVideo: Boolean): Boolean = fragment.presenter.isLoaded

    override fun setAdReady(isReady: Boolean) {
        if (!fragment.presenter.isLoaded) {
            fragment.presenter.loadAd(activity, null)
        }
    }

    /** The dialog is done: with an ad at hand it is shown, and the reward opens the picture. */
    override fun onDialogResult(success: Boolean) {
        if (fragment.presenter.isLoaded) {
            fragment.presenter.showAd(activity, TaskUnlockAdCallback(listener, task))
        }
    }

    override fun onRewardEarned() {
    }

    override fun onUnlockAnimationEnd() {
        listener.openTask(task)
    }

    override fun onRemoveAdPurchased() {
        listener.openTask(task)
    }

    /** A ticket unlocks the picture instead of an ad. */
    override fun isAdTicketAvailable(): Boolean {
        if (!fragment.adTicketViewModel.consumeTicket()) {
            return false
        }
        UnlockTaskViewModel.unlockTask(task.id, "ad_ticket")
        return true
    }

    override fun onDialogShown() {
    }
}
