/*
 * When the painting screen's countdown finishes, binds the activity's hint bubble helper to it,
 * shows the bubble, and then starts the activity's doubleHintsTimer.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.PaintingTaskActivity;

public final class PaintingTaskFinishListener implements CountdownTimer.OnFinishListener {
    public final PaintingTaskActivity activity;

    public PaintingTaskFinishListener(PaintingTaskActivity paintingTaskActivity) {
        this.activity = paintingTaskActivity;
    }

    @Override
    public final void onFinish() {
        PaintingTaskActivity paintingTaskActivity = this.activity;
        paintingTaskActivity.hintBubbleHelper.bind(paintingTaskActivity);
        this.activity.hintBubbleHelper.show();
        this.activity.doubleHintsTimer.start();
    }
}
