package com.ixvonix.lib

import android.widget.Toast
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The unlock ad of a badge quest's picture: a watched ad unlocks the picture for good (the badge
 * remembers it is unlocking it) and opens it when the ad closes; an ad that could not load says so.
 */
class TaskUnlockAdCallback(
    private val listener: BadgeQuestDetailFragment.TaskItemListener,
    private val task: PaintingTaskBrief
) : AdManager.AdCallback2() {

    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
    }

    override fun onAdClosed() {
        if (!rewarded) {
            return
        }
        rewarded = false
        UnlockTaskViewModel.unlockTask(task.id, "badge_quest")
        listener.openTask(task)
    }

    override fun onAdFailedToLoad(error: String?) {
        val activity = listener.fragment.activity ?: return
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }
}
