/*
 * Opens the ranking task's painting once the ad closes, passing the position, brief and tag
 * captured at construction; it opens whether or not a reward was earned.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingDelayedSelectCallback extends AdHelper.AdCallback2 {
    public final RankingFragment fragment;
    public final PaintingTaskBrief brief;
    public final String tag;
    public final int position;

    public RankingDelayedSelectCallback(RankingFragment fragment, PaintingTaskBrief brief, String tag, int position) {
        this.fragment = fragment;
        this.brief = brief;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onAdClosed() {
        fragment.openTaskPainting(position, brief, tag);
    }
}
