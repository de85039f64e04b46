/*
 * Handles the events of one rewarded ad shown for the "unlock" placement, on behalf of one
 * painting task. onFinished sets the shared flag and launches the unlock coroutine; onClosed later
 * reads and clears that flag to decide whether to open the task. Each handler logs its analytics
 * event only while the "unlock" ad is not disabled.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class AdRewardListener extends AdManager.AdCallback2 {
    public final FragmentActivity activity;
    /**
     * Set true by onFinished and reset by onClosed, so one earned reward opens the task once.
     */
    public final FlagHolder2 rewardFlag;
    public final ConstellationsFragment fragment;
    public final PaintingTaskBrief taskBrief;

    public AdRewardListener(FragmentActivity fragmentActivity, FlagHolder2 flagHolder2, ConstellationsFragment constellationsFragment, PaintingTaskBrief paintingTaskBrief) {
        this.activity = fragmentActivity;
        this.rewardFlag = flagHolder2;
        this.fragment = constellationsFragment;
        this.taskBrief = paintingTaskBrief;
    }

    @Override // com.ixvonix.lib.AdManager.AdCallback2
    public final void onClosed() {
        // Decides only whether to preload; the later branches call isAdDisabled again rather than
        // reusing n.
        boolean n = AdHelper2.isAdDisabled("unlock");
        FlagHolder2 flagHolder2 = this.rewardFlag;
        if (!n) {
            // Requests the next unlock ad as soon as this one closes.
            AdHelper2.loadAd(this.activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false);
        }
        // Clearing the flag before opening the task means a second close callback would log the
        // no-reward event instead of opening the task again.
        if (flagHolder2.flag) {
            flagHolder2.flag = false;
            ConstellationsFragment constellationsFragment = this.fragment;
            PaintingTaskBrief paintingTaskBrief = this.taskBrief;
            constellationsFragment.startTaskActivity(paintingTaskBrief);
            if (AdHelper2.isAdDisabled("unlock")) {
                return;
            }
            Analytics.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_Rewarded");
            return;
        }
        // Reached when onFinished did not run for this showing, so no task is opened.
        if (AdHelper2.isAdDisabled("unlock")) {
            return;
        }
        Analytics.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded");
    }

    @Override // com.ixvonix.lib.AdManager.AdCallback2
    public final void onFailed(String str) {
        if (AdHelper2.isAdDisabled("unlock")) {
            return;
        }
        Analytics.logEvent(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override // com.ixvonix.lib.AdManager.AdCallback2
    public final void onLoaded(Object obj) {
        if (AdHelper2.isAdDisabled("unlock")) {
            return;
        }
        // Load success and onFailed's failure share one event name and differ only in the "result"
        // value.
        Analytics.logEvent(BundleUtils.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request");
    }

    @Override // com.ixvonix.lib.AdManager.AdCallback2
    public final void onFinished(int i, String str) {
        // The unlock itself runs later on the IO dispatcher, so onClosed relies on this flag, not
        // on the unlock having finished.
        this.rewardFlag.flag = true;
        ConstellationsFragment constellationsFragment = this.fragment;
        // Launched in the fragment's lifecycle scope, so the coroutine is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(constellationsFragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AdRewardContinuation(constellationsFragment, this.taskBrief, null));
        if (AdHelper2.isAdDisabled("unlock")) {
            return;
        }
        Analytics.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override // com.ixvonix.lib.AdManager.AdCallback2
    public final void onShown() {
        if (AdHelper2.isAdDisabled("unlock")) {
            return;
        }
        Analytics.logEvent(BundleUtils.bundleOf("adType", "admob"), "RV_SpecialCard_Show");
    }
}
