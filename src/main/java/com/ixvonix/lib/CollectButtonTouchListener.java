package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Toggles a painting's collect state when the collect button is released.
 */
public final class CollectButtonTouchListener implements View.OnTouchListener {

    public final BaseTaskAdapter.PaintingTaskViewHolder holder;

    public final PaintingTaskBrief item;
    public final int source;

    public CollectButtonTouchListener(BaseTaskAdapter.PaintingTaskViewHolder paintingTaskViewHolder, PaintingTaskBrief paintingTaskBrief, int i) {
        this.holder = paintingTaskViewHolder;
        this.item = paintingTaskBrief;
        this.source = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseTaskAdapter.PaintingTaskViewHolder paintingTaskViewHolder = this.holder;
        PaintingTaskBrief paintingTaskBrief = this.item;
        int i = this.source;
        // MotionEvent.ACTION_UP
        if (motionEvent.getAction() == 1) {
            // The button's window position is captured before the toggle so that an activated item
            // can report where the button sits.
            int[] location = new int[2];
            for (int i3 = 0; i3 < 2; i3++) {
                location[i3] = 0;
            }
            paintingTaskViewHolder.collectView.getLocationInWindow(location);
            // Flips between 0 and 1: (0 + 1) % 2 = 1, and (1 + 1) % 2 = 0.
            int isCollect = (paintingTaskBrief.isCollect() + 1) % 2;
            CollectUpdateAction updateAction = new CollectUpdateAction(isCollect, paintingTaskBrief);
            // The stored update runs on the lazyUs scheduler and reports on the main thread. The
            // in-memory item and the icon change at once without waiting for it.
            new DelayedCompletable(new Flowable(updateAction).subscribeOn(SingletonHolders.lazyUs), SchedulerProvider.mainThread()).subscribe(new CollectUpdateObserver(paintingTaskViewHolder));
            paintingTaskBrief.setCollect(isCollect);
            if (paintingTaskBrief.isCollect() == 0) {
                paintingTaskViewHolder.collectView.setImageResource(R.drawable.ic_collect_inactivated);
            } else {
                paintingTaskViewHolder.collectView.setImageResource(R.drawable.ic_collect_activated);
                BaseTaskAdapter.TaskActionListener taskActionListener = paintingTaskViewHolder.listener;
                if (taskActionListener != null) {
                    taskActionListener.onScrollOffset(location[0], location[1]);
                }
            }
            BaseTaskAdapter.TaskActionListener taskActionListener2 = paintingTaskViewHolder.listener;
            if (taskActionListener2 != null) {
                boolean z = true;
                if (isCollect != 1) {
                    z = false;
                }
                taskActionListener2.onCollectToggled(paintingTaskBrief, z);
            }
            // Source 0 logs as gallery, 1 as daily, and anything else as mywork.
            String page = i != 0 ? i != 1 ? "mywork" : "daily" : "gallery";
            String type = paintingTaskBrief.isCollect() == 0 ? "cancel" : "collect";
            Context context = Analytics.appContext;
            Bundle bundle = Trace.bundleOf("page", page, "type", type);
            Analytics.Logger.logEvent(bundle, "Collect_Button_onClick");
        }
        // Every touch is consumed, including events other than up, so the view's own click
        // handling never runs.
        return true;
    }
}
