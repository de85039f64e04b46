/*
 * Tracks whether a shown ad granted its reward: onRewarded starts an unlock job on the IO
 * dispatcher in the fragment's lifecycle scope and sets rewarded, and onAdClosed then opens the
 * painting task only if that happened.
 */
package com.ixvonix.lib;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.model.PaintingTaskBrief;

public final class BadgeAdLoadedCallback extends AdHelper.AdCallback {

    public final BadgeEventFragment fragment;

    public final PaintingTaskBrief brief;

    public boolean rewarded;

    public BadgeAdLoadedCallback(BadgeEventFragment fragment, PaintingTaskBrief brief) {
        this.fragment = fragment;
        this.brief = brief;
    }

    @Override
    public final void onAdClosed() {
        if (this.rewarded) {
            this.fragment.startPaintingTask(this.brief);
        }
        // Runs whether or not a reward was granted, so the loading view goes away on every close.
        BadgeEventFragment.hideLoading(this.fragment);
    }

    @Override
    public final void onRewarded(int type, String reason) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new BadgeRewardUnlockTask(this.fragment, this.brief, null));
        this.rewarded = true;
    }
}
