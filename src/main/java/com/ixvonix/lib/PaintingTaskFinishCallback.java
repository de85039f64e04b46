/*
 * Ends a painting task once the finish flow reports back. It clears the activity's
 * finishingAfterAd flag, hides the loading indicator, leaves for the recommend list, and counts
 * one more finish for the task in the shared event report. When the finish-detail ad is enabled
 * but not ready, it runs the activity's delayed ad task and leaves two seconds later; otherwise it
 * leaves at once.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.EventReport;
import com.norsalix.art.model.ReportEventItem;

import java.util.List;

public final class PaintingTaskFinishCallback implements AdListenerHolder.AdFinishListener {

    public final PaintingTaskActivity activity;

    public final String taskId;

    public PaintingTaskFinishCallback(PaintingTaskActivity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public final void onResult(boolean result) {
        activity.finishingAfterAd = false;
        boolean nonZeroType = true;
        activity.hideLoading();
        finishTask:
        {
            boolean shouldShowAd = AdPrefs.shouldShowAd(activity, "ad_finish_detail", false);
            if (shouldShowAd) {
                AdHelper2 adHelper = AdHelper2.instance;
                List<AdType> adTypes = PaintingTaskActivity.adLocationFinishDetail;
                adHelper.getClass();
                boolean canShowAd = AdHelper2.canShowAd(activity, "finish", adTypes);
                if (!canShowAd) {
                    // The delayed task runs right away, and the exit waits for the posted
                    // follow-up.
                    activity.delayedAdTask.run();

                    Handler handler = activity.handler;
                    // The follow-up gives up on the ad and goes on to the recommend list.
                    handler.postDelayed(() -> {
                        activity.openRecommendList(taskId, activity.getTaskType(taskId) == 0 ? 0 : 1);
                        activity.finish();
                    }, 2000L);
                    break finishTask;
                }
            }

            // Task type 0 maps to recommend-list type 0 and any other type maps to 1, the same
            // mapping used in the delayed path.
            if (activity.getTaskType(taskId) == 0) {
                nonZeroType = false;
            }
            activity.openRecommendList(taskId, nonZeroType ? 1 : 0);
            activity.finish();
        }

        // The finish count is updated on both paths, immediately, even when leaving is delayed.
        Context appContext = Analytics.context;
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        EventReport eventReport = Analytics.eventReport;
        ReportEventItem item = (ReportEventItem) eventReport.getEvents().get(taskId);
        if (item != null) {
            item.setFinish(item.getFinish() + 1);
        } else {
            // A task with no entry yet gets a new ReportEventItem instead of an increment.
            eventReport.getEvents().put(taskId, new ReportEventItem(0, 0, 0, 1, 0));
        }
    }

}
