/*
 * Resumes a painting task activity after an ad finishes: it clears the waiting flag, runs and
 * drops any queued action, and releases the task session if the activity is already destroyed.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import com.norsalix.art.activity.PaintingTaskActivity;

public final class ActivityCallback implements AdListenerHolder.AdFinishListener {
    public final PaintingTaskActivity activity;
    public final TaskSession finisher;

    public ActivityCallback(PaintingTaskActivity paintingTaskActivity, TaskSession processor) {
        this.activity = paintingTaskActivity;
        this.finisher = processor;
    }

    @Override
    public void onResult(boolean success) {
        this.activity.finishingAfterAd = false;
        Function0<Unit> p = this.activity.pendingAction;
        // Cleared before invoking, so a queued action runs at most once.
        this.activity.pendingAction = null;
        if (p != null) {
            p.invoke();
        }
        if (this.activity.isDestroyed()) {
            this.finisher.release();
        }
    }
}
