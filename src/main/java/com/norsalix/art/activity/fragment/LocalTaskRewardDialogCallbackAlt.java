/*
 * Behaves the same as LocalTaskRewardDialogCallback. A reward sets loadFailed and saves the
 * brief's id as having shown its ad. The close hides the loading view and, only after a reward,
 * resets the unlock placement's skip count and opens the painting task.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.norsalix.art.model.PaintingTaskBrief;

public final class LocalTaskRewardDialogCallbackAlt extends AdManager.AdCallback2 {
    public final LocalTaskListFragment taskFragment;
    public final LocalTaskClickListener clickListener;
    public final PaintingTaskBrief taskBrief;
    public boolean loadFailed;

    public LocalTaskRewardDialogCallbackAlt(LocalTaskListFragment fragment, LocalTaskClickListener listener, PaintingTaskBrief brief) {
        this.taskFragment = fragment;
        this.clickListener = listener;
        this.taskBrief = brief;
    }

    @Override
    public final void onAdClosed() {
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);

        // The flag starts false and only onRewarded sets it, so the task opens only if the reward
        // came before the close.
        if (loadFailed) {
            AdPrefs.resetSkipCount(clickListener.getUnlockPlacement(taskBrief));
            LocalTaskListFragment.openPaintingTask(taskFragment, taskBrief);
        }
    }

    @Override
    public final void onRewarded(int type, String id) {
        loadFailed = true;
        clickListener.saveAdShownTask(taskBrief.getId(), false);
    }
}
