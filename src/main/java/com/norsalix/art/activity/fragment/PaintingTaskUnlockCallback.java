package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdHelper;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.LibraryUtils;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Runs after the unlock ad closes. It marks the ad as seen with false, unlike the ticket path,
 * shows an "unlock" interstitial, records the placement and opens the task.
 */
public final class PaintingTaskUnlockCallback extends AdHelper.AdCallback2 {
    public final PaintingTaskListFragment$taskClickListener$1 clickListener;
    public final PaintingTaskBrief brief;
    public final PaintingTaskListFragment fragment;
    public final Activity activity;

    public PaintingTaskUnlockCallback(PaintingTaskListFragment$taskClickListener$1 clickListener, PaintingTaskBrief brief, PaintingTaskListFragment fragment, FragmentActivity activity) {
        this.clickListener = clickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        clickListener.markEnterAdShown(brief, false);
        fragment.setLoadingAdVisible(false);
        LibraryUtils.showInterstitial(activity, "unlock", false, 12);
        AdPrefs.record(clickListener.getUnlockAdPlacement(brief));
        clickListener.openTaskDirectly(brief);
    }
}
