package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.JourneyTaskListFragment;

/**
 * Routes the hint offer's buttons to the journey page: cancel changes nothing; confirm gives the
 * page 3 hints.
 */
public final class HintRewardCallback2 implements HintRewardDialog.Listener {

    public final JourneyTaskListFragment fragment;

    public HintRewardCallback2(JourneyTaskListFragment journeyTaskListFragment) {
        this.fragment = journeyTaskListFragment;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        this.fragment.hintViewModel.addHints(3);
    }
}
