/*
 * Opens the captured task through the ranking click listener when the ad closes, with no reward
 * check and no change to the loading view.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingTaskCallback extends AdHelper.AdCallback2 {
    public final RankingFragment.TaskClickListener clickListener;
    public final PaintingTaskBrief brief;

    public RankingTaskCallback(RankingFragment.TaskClickListener clickListener, PaintingTaskBrief brief) {
        this.clickListener = clickListener;
        this.brief = brief;
    }

    @Override
    public final void onAdClosed() {
        clickListener.openTaskFromUnlock(brief);
    }
}
