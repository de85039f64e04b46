/*
 * Routes a view's touch events to one of three static handlers chosen by kind, passing the stored
 * target with the view and event. Kinds 0 and 1 each pick a specific ad view class, and any other
 * value goes to the third handler. The handler's result is returned unchanged, so it decides
 * whether the touch is consumed.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

import com.amazon.device.ads.DTBAdMRAIDExpandedController;
import com.inmobi.ads.rendering.InMobiAdActivity;

public final class TouchForwarder implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return DTBAdMRAIDExpandedController.e((DTBAdMRAIDExpandedController) this.target, view, motionEvent);
            case 1:
                return InMobiAdActivity.b((InMobiAdActivity) this.target, view, motionEvent);
            default:
                return com.inmobi.media.o3.c((com.inmobi.media.o3) this.target, view, motionEvent);
        }
    }
}
