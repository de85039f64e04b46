/*
 * Forwards a view's touch events to a static handler on the target's class, chosen by kind: 0 and
 * 1 each select one fixed class and any other value the third. The target is cast to the chosen
 * class, so a target of another type throws ClassCastException.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.o3;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget;

// Routes a touch event to one of several SDK handlers, chosen by kind
public final class ViewTouchDispatcher implements View.OnTouchListener {

    public final int kind;

    public final Object target;

    public ViewTouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The handler's boolean result becomes onTouch's result, which tells the view whether the
        // event was consumed.
        switch (kind) {
            case 0: {
                final InMobiAdActivity activity = (InMobiAdActivity) target;
                return InMobiAdActivity.c(activity, v, event);
            }
            case 1: {
                final o3 callback = (o3) target;
                return o3.b(callback, v, event);
            }
            default: {
                final MRAIDAdWidget.OnViewTouchListener listener =
                        (MRAIDAdWidget.OnViewTouchListener) target;
                return MRAIDAdWidget.a(listener, v, event);
            }
        }
    }
}
