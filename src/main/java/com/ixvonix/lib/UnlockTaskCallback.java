/*
 * Ad callback for unlocking a painting task. onAdResult sets the shared holder's flag, calls
 * listener.recordEnterAdShown with the task id and resets the skip count for the task's unlock
 * placement. onAdFinished hides the loading indicator, requests an "unlock" interstitial and opens
 * the task only if the flag is set. So a result must arrive before the finish for the task to
 * start.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockTaskCallback extends AdManager.AdCallback2 {
    public final Activity activity;
    public final PaintingTaskBrief brief;
    public final ModuleListFragment.ModuleItemListener listener;
    public final ModuleListFragment fragment;
    public final AdLoadCallbackHolder flagHolder;

    public UnlockTaskCallback(ModuleListFragment fragment, FragmentActivity activity, AdLoadCallbackHolder flagHolder, PaintingTaskBrief brief, ModuleListFragment.ModuleItemListener listener) {
        this.fragment = fragment;
        this.activity = activity;
        this.flagHolder = flagHolder;
        this.brief = brief;
        this.listener = listener;
    }

    @Override
    public final void onAdFinished() {
        this.fragment.setLoadingAdVisible(false);
        RewardAdHelper.showInterstitial(this.activity, "unlock", false, false);
        if (!this.flagHolder.flag) {
            return;
        }
        this.fragment.startPaintingTask(this.brief.getId());
    }

    @Override
    public final void onAdResult(int i, String s) {
        this.flagHolder.flag = true;
        this.listener.recordEnterAdShown(this.brief.getId(), false);
        PaintingTaskBrief paintingTaskBrief = this.brief;
        String placement = this.fragment.getUnlockAdPlacement(paintingTaskBrief);
        AdPrefs.resetSkipCount(placement);
    }
}
