/*
 * Ad callback for unlocking a recommended task on the finish screen; all its work happens when the
 * ad closes.
 */
package com.norsalix.art.activity;

import android.app.Activity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.RewardAdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RecommendUnlockTaskCallback extends AdManager.AdCallback2 {
    public final TaskFinishedWithRecommendListActivity.RecommendListClickListener listener;
    public final PaintingTaskBrief brief;
    public final TaskFinishedWithRecommendListActivity activity;
    public final Activity context;

    public RecommendUnlockTaskCallback(TaskFinishedWithRecommendListActivity.RecommendListClickListener recommendListClickListener, PaintingTaskBrief paintingTaskBrief, TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity, TaskFinishedWithRecommendListActivity context) {
        this.listener = recommendListClickListener;
        this.brief = paintingTaskBrief;
        this.activity = taskFinishedWithRecommendListActivity;
        this.context = context;
    }

    @Override
    public final void onAdClosed() {
        // In order: the task is marked with the flag false, the loading view is hidden, an
        // interstitial is requested for the unlock placement, the skip count for the task's unlock
        // type is reset, and the task is launched. No reward check comes first, so every close
        // launches the task.
        this.listener.markEnterAdShown(this.brief.getId(), false);
        this.activity.setLoadingVisible(false);
        RewardAdHelper.INSTANCE.showInterstitial(this.context, "unlock", false, false);
        AdPrefs.resetSkipCount(this.listener.getAdUnlockType(this.brief));
        this.listener.launchTask(this.brief);
    }
}
