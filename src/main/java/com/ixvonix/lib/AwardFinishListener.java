/*
 * When a fly-out layout finishes, this shows the painting task activity's award card and starts
 * the card timer. If the card view was never set, it throws an uninitialized-property error
 * instead.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PaintingTaskActivity;

public final class AwardFinishListener implements FlyOutLayout.FinishListener {
    public final PaintingTaskActivity activity;

    public AwardFinishListener(PaintingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        View v = this.activity.cardAwardView;
        if(v != null) {
            v.setVisibility(View.VISIBLE);
            this.activity.cardAwardTimer.start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cardAwardView");
            throw null;
        }
    }
}
