/*
 * When the ad closes, it reopens the task by passing the stored position, brief and task id back
 * to the fragment's openTask. All three values are captured at construction, so they describe the
 * item as it was when the ad was requested.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskRetryCallback extends AdManager.AdCallback2 {
    public final PaintingTaskListFragment fragment;
    public final PaintingTaskBrief taskBrief;
    public final String taskId;
    public final int position;

    public PaintingTaskRetryCallback(PaintingTaskListFragment fragment, PaintingTaskBrief brief, String taskId, int position) {
        this.fragment = fragment;
        this.taskBrief = brief;
        this.taskId = taskId;
        this.position = position;
    }

    @Override
    public final void onAdClosed() {
        fragment.openTask(position, taskBrief, taskId);
    }
}
