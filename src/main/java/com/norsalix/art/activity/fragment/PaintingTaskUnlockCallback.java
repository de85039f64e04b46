/*
 * Closing the unlock rewarded ad for a painting task runs a fixed sequence: the enter ad is marked
 * as not shown, the loading view hides, an "unlock" interstitial is requested, the task's ad scene
 * is recorded, and painting starts.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.RewardAdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskUnlockCallback extends AdManager.AdCallback2 {
    public final TaskClickListener clickListener;
    public final PaintingTaskBrief brief;
    public final PaintingTaskListFragment fragment;
    public final Activity activity;

    public PaintingTaskUnlockCallback(TaskClickListener clickListener, PaintingTaskBrief brief, PaintingTaskListFragment fragment, FragmentActivity activity) {
        this.clickListener = clickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        // No reward flag is checked, so painting starts on every close of the ad.
        clickListener.markEnterAdShown(brief, false);
        fragment.setLoadingAdVisible(false);
        RewardAdHelper.instance.showInterstitial(activity, "unlock", false, false);
        AdPrefs.record(clickListener.getAdScene(brief));
        clickListener.startPainting(brief);
    }
}
