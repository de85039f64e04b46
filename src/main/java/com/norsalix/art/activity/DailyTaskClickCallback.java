/*
 * Ad callback for the daily detail screen that opens the chosen painting task by id once the ad is
 * closed, with no check on rewards.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class DailyTaskClickCallback extends AdHelper.AdCallback2 {
    public final DailyDetailActivity activity;
    public final PaintingTaskBrief brief;

    public DailyTaskClickCallback(DailyDetailActivity dailyDetailActivity, PaintingTaskBrief paintingTaskBrief) {
        this.activity = dailyDetailActivity;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final void onAdClosed() {
        this.activity.openTask(this.brief.getId());
    }
}
