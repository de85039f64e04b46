/*
 * Touch handler for a picture tile's collect button that toggles the picture's favourite flag when
 * the finger lifts. It flips the flag on the in-memory item, queues the stored update in the
 * background, swaps the icon, tells the holder's listener and logs an analytics event naming the
 * page and the action. Returning true consumes every touch event, including those that are not the
 * lift.
 */
package com.ixvonix.lib;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

public final class CollectButtonTouchListener implements View.OnTouchListener {

    public final BaseTaskAdapter.PaintingTaskViewHolder holder;

    public final PaintingTaskBrief item;
    /**
     * Screen the tile is shown on, used only for the analytics page name.
     */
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
            // Zeroed before use; getLocationInWindow writes the button's window x and y into slots
            // 0 and 1, which go to onScrollOffset when the picture becomes collected.
            int[] location = new int[2];
            for (int i3 = 0; i3 < 2; i3++) {
                location[i3] = 0;
            }
            paintingTaskViewHolder.collectView.getLocationInWindow(location);
            // Flips between 0 and 1: 0 becomes 1 and 1 becomes 0; any odd value also gives 0, for
            // example (3+1)%2 = 0.
            int isCollect = (paintingTaskBrief.isCollect() + 1) % 2;
            paintingTaskBrief.setCollect(isCollect);
            // The stored update runs on the io scheduler. The in-memory item and the icon change at
            // once without waiting for it. A picture not stored yet is stored with its flag.
            Completable.fromAction(() -> {
                ResourceStateDao dao = PaintingDataBaseHolder.Companion.getInstance().getColorDao();
                if (dao.updateTask(paintingTaskBrief.getId(), isCollect, System.currentTimeMillis()) == 0) {
                    BadgeInfoRepository.saveBrief(paintingTaskBrief, BadgeInfoRepository.getResourceStatus(paintingTaskBrief.getId()));
                }
            }).subscribeOn(Schedulers.io()).subscribe();
            // Reads the flag back from the item, so the icon shows the value just set, and only a
            // collect, not a cancel, reports the button position.
            if (paintingTaskBrief.isCollect() == 0) {
                paintingTaskViewHolder.collectView.setImageResource(R.drawable.ic_collect_inactivated);
            } else {
                paintingTaskViewHolder.collectView.setImageResource(R.drawable.ic_collect_activated);
                BaseTaskAdapter.TaskActionListener taskActionListener = paintingTaskViewHolder.getListener();
                if (taskActionListener != null) {
                    taskActionListener.onScrollOffset(location[0], location[1]);
                }
            }
            BaseTaskAdapter.TaskActionListener taskActionListener2 = paintingTaskViewHolder.getListener();
            if (taskActionListener2 != null) {
                boolean z = true;
                // True only when the new flag is exactly 1.
                if (isCollect != 1) {
                    z = false;
                }
                taskActionListener2.onCollectToggled(paintingTaskBrief, z);
            }
            // Source 0 maps to "gallery", 1 to "daily" and any other value to "mywork", for
            // example source 5 logs "mywork".
            String page = i != 0 ? i != 1 ? "mywork" : "daily" : "gallery";
            String type = paintingTaskBrief.isCollect() == 0 ? "cancel" : "collect";
            Context context = Analytics.context;
            Bundle bundle = BundleUtils.bundleOf("page", page, "type", type);
            Analytics.Logger.logEvent(bundle, "Collect_Button_onClick");
        }
        return true;
    }
}
