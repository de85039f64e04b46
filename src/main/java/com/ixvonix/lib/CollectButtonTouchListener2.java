/*
 * Toggles an item's collected state when a touch is released: it starts an asynchronous update
 * with the new value, changes the item and the button image, notifies the holder's listener, and
 * logs an analytics event naming the resulting state. Every touch event is consumed.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

public final class CollectButtonTouchListener2 implements View.OnTouchListener {

    public final ImagePreviewController.ItemViewHolder holder;
    public final PaintingTaskBrief item;

    public CollectButtonTouchListener2(ImagePreviewController.ItemViewHolder itemViewHolder, PaintingTaskBrief paintingTaskBrief) {
        this.holder = itemViewHolder;
        this.item = paintingTaskBrief;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final ImagePreviewController.ItemViewHolder holder = this.holder;
        final PaintingTaskBrief item = this.item;
        Intrinsics.f(holder, "this$0");
        Intrinsics.f(item, "$item");
        // Action 1 is MotionEvent.ACTION_UP, so press and move events change nothing.
        if (motionEvent.getAction() == 1) {
            holder.collectView.getLocationInWindow(new int[]{0, 0});
            // Flips 0 to 1 and 1 to 0; CollectStateUpdater receives this value directly rather
            // than reading it from the item.
            final int isCollect = (item.isCollect() + 1) % 2;
            new n50(new k50(new CollectStateUpdater(isCollect, item)).j0(jv3.c), a8.a()).h0(new CollectStateObserver(holder));
            item.setCollect(isCollect);
            if (item.isCollect() == 0) {
                holder.collectView.setImageResource(R.drawable.ic_collect_inactivated);
            } else {
                holder.collectView.setImageResource(R.drawable.ic_collect_activated);
                // onCollected fires only when the item becomes collected, while
                // onCollectStateChanged below fires in both directions.
                ImagePreviewController.OnItemCollectListener listener = holder.listener;
                if (listener != null) {
                    listener.onCollected();
                }
            }
            ImagePreviewController.OnItemCollectListener listener2 = holder.listener;
            if (listener2 != null) {
                listener2.onCollectStateChanged(item);
            }
            // Read after setCollect, so the logged type reflects the new state.
            String type = item.isCollect() == 0 ? "cancel" : "collect";
            Context context = Analytics.appContext;
            Bundle bundle = BundleBuilder.of("page", "search", "type", type);
            Unit unit = Unit.INSTANCE;
            ((Analytics.Logger) null).logEvent(bundle, "Collect_Button_onClick");
        }
        // Returning true for every action keeps the gesture with this view through the release.
        return true;
    }
}
