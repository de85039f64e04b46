/*
 * Handles a rewarded ad for a local task, without analytics. onRewarded sets loadFailed and
 * records the ad as shown for the brief's id. onAdClosed hides the loading view and, only when
 * that flag is set, resets the placement's skip count and opens the painting task.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.norsalix.art.model.PaintingTaskBrief;

public final class LocalTaskRewardDialogCallback extends AdManager.AdCallback2 {
    public final LocalTaskListFragment taskFragment;
    public final LocalTaskClickListener clickListener;
    public final PaintingTaskBrief taskBrief;
    public boolean loadFailed;

    public LocalTaskRewardDialogCallback(LocalTaskListFragment fragment, LocalTaskClickListener listener, PaintingTaskBrief brief) {
        this.taskFragment = fragment;
        this.clickListener = listener;
        this.taskBrief = brief;
    }

    @Override
    public final void onAdClosed() {
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);

        // loadFailed is set only in onRewarded and starts false, so an ad closed without a reward
        // just hides the loading view.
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
