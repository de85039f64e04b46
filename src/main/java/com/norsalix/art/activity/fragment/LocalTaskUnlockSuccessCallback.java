/*
 * Reacts to the close of the unlock rewarded ad that LocalTaskUnlockTimer shows. On every close it
 * records the ad as shown, hides the loading view, requests an interstitial for the unlock scene,
 * resets the placement's skip count and opens the task. No reward callback is overridden, so the
 * task opens whether or not the ad was watched to the end.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.RewardAdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class LocalTaskUnlockSuccessCallback extends AdManager.AdCallback2 {

    public final Activity activity;
    public final PaintingTaskBrief taskBrief;
    public final LocalTaskListFragment taskFragment;
    public final LocalTaskClickListener clickListener;

    public LocalTaskUnlockSuccessCallback(LocalTaskClickListener listener, PaintingTaskBrief brief, LocalTaskListFragment taskFragment, FragmentActivity activity) {
        this.clickListener = listener;
        this.taskBrief = brief;
        this.taskFragment = taskFragment;
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        // The brief's id is saved as shown before anything else, so the ad counts as seen even
        // though no reward is checked.
        clickListener.saveAdShownTask(taskBrief.getId(), false);
        LocalTaskListFragment.setLoadingAdVisible(taskFragment, false);
        RewardAdHelper.showInterstitial(activity, "unlock", false, false);

        AdPrefs.resetSkipCount(clickListener.getUnlockPlacement(taskBrief));
        // Reached on every close, so a user who dismisses the ad early still gets the task.
        LocalTaskListFragment.openPaintingTask(taskFragment, taskBrief);
    }
}
