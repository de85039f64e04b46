package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Opens the task as soon as the ad closes, with no reward check.
 */
public final class RankingTaskCallback extends AdHelper.AdCallback2 {
    public final RankingFragment$taskClickListener$1 clickListener;
    public final PaintingTaskBrief brief;

    public RankingTaskCallback(RankingFragment$taskClickListener$1 clickListener, PaintingTaskBrief brief) {
        this.clickListener = clickListener;
        this.brief = brief;
    }

    @Override
    public final void onAdClosed() {
        RankingFragment$taskClickListener$1.openTaskFromUnlock(clickListener, brief);
    }
}
