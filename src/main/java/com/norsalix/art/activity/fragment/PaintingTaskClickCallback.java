/*
 * An ad callback that starts painting the given brief through the task click listener once the ad
 * closes. Only the close is handled, so painting starts whether or not a reward was given.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskClickCallback extends AdManager.AdCallback2 {
    public final TaskClickListener clickListener;
    public final PaintingTaskBrief taskBrief;

    public PaintingTaskClickCallback(TaskClickListener clickListener, PaintingTaskBrief brief) {
        this.clickListener = clickListener;
        this.taskBrief = brief;
    }

    @Override
    public final void onAdClosed() {
        clickListener.startPainting(taskBrief);
    }
}
