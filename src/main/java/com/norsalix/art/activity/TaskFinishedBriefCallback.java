/*
 * Starts the given painting brief through the recommend list's click listener once the ad shown
 * before it closes, without checking whether that ad was watched or rewarded.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class TaskFinishedBriefCallback extends AdManager.AdCallback2 {
    public final TaskFinishedWithRecommendListActivity.RecommendListClickListener clickListener;
    public final PaintingTaskBrief brief;

    public TaskFinishedBriefCallback(TaskFinishedWithRecommendListActivity.RecommendListClickListener recommendListClickListener, PaintingTaskBrief paintingTaskBrief) {
        this.clickListener = recommendListClickListener;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final void onAdClosed() {
        this.clickListener.launchTask(this.brief);
    }
}
