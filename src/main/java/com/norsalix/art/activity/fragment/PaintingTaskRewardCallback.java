/*
 * Rewarded ad callback for the painting task list. onRewarded sets loadFailed and marks the
 * brief's enter ad as shown. On close the loading view is hidden and, only if that flag is set,
 * the ad scene's skip count is reset and painting starts.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskRewardCallback extends AdManager.AdCallback2 {
    public final PaintingTaskListFragment fragment;
    public final PaintingTaskBrief taskBrief;
    public final TaskClickListener clickListener;
    public boolean loadFailed;

    public PaintingTaskRewardCallback(PaintingTaskListFragment fragment, TaskClickListener listener, PaintingTaskBrief brief) {
        this.fragment = fragment;
        this.clickListener = listener;
        this.taskBrief = brief;
    }

    @Override
    public final void onAdClosed() {
        fragment.setLoadingAdVisible(false);
        // The flag starts false and only onRewarded sets it, so closing the ad before the reward
        // leaves the task unopened.
        if (loadFailed) {
            AdPrefs.resetSkipCount(clickListener.getAdScene(taskBrief));
            clickListener.startPainting(taskBrief);
        }
    }

    @Override
    public final void onRewarded(int type, String id) {
        loadFailed = true;
        clickListener.markEnterAdShown(taskBrief, false);
    }
}
