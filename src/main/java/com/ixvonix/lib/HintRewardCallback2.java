package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.JourneyTaskListFragment;

/**
 * Routes the hint dialog's buttons to the fragment: cancel reports result 3; confirm reports 6 and
 * then asks the view model for 3 hints.
 */
public final class HintRewardCallback2 implements HintRewardDialog.Listener {

    public final JourneyTaskListFragment fragment;

    public HintRewardCallback2(JourneyTaskListFragment journeyTaskListFragment) {
        this.fragment = journeyTaskListFragment;
    }

    @Override
    public final void onCancel() {
        JourneyTaskListFragment.onHintPopupResult(this.fragment, 3);
    }

    @Override
    public final void onConfirm() {
        JourneyTaskListFragment journeyTaskListFragment = this.fragment;
        JourneyTaskListFragment.onHintPopupResult(journeyTaskListFragment, 6);
        HintRewardViewModel hintRewardViewModel = journeyTaskListFragment.hintRewardViewModel;
        if (hintRewardViewModel != null) {
            hintRewardViewModel.rewardHints(3);
        } else {
            Intrinsics.n("hintRewardViewModel");
            throw null;
        }
    }
}
