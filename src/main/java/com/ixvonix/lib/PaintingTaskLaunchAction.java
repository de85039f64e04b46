/*
 * Zero-argument action for a painting screen. It saves the current task through the screen's view
 * model, passing the ad session and a callback bound to the same activity, and forwards
 * forceRefresh.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.PaintingTask;

import kotlin.Unit;

public final class PaintingTaskLaunchAction extends KotlinLambda implements Function0 {
    public final PaintingTaskActivity activity;

    public final boolean forceRefresh;

    public PaintingTaskLaunchAction(PaintingTaskActivity paintingTaskActivity, boolean forceRefresh) {
        super(0);
        this.activity = paintingTaskActivity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke() {
        PaintingTask access000 = this.activity.paintingTask;
        // With no task or no ad session, the action does nothing and still returns Unit. A missing
        // view model throws instead.
        if (access000 != null) {
            TaskSession access001 = this.activity.adManager;
            if (access001 != null) {
                // The flag is set before saveTask starts, so it is already true whenever the save
                // or its callback reads it.
                this.activity.finishingAfterAd = true;
                PaintingTaskViewModel access002 = this.activity.paintingViewModel;
                if (access002 != null) {
                    PaintingTaskViewModel.saveTask(access002, access000, access001, false, new ActivityCallback(this.activity, access001), this.forceRefresh);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("paintingViewModel");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
