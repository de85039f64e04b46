/*
 * Wraps a single view in ContentWrapperLayout and reports every dispatched touch event to
 * DetectTouchUtils.viewOnTouch under the "bolts" tag before normal dispatch.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

@SuppressLint({"ViewConstructor"})
public final class TouchDetectingView extends ContentWrapperLayout implements ContentWrapper {
    public TouchDetectingView(View view) {
        super(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reporting happens first and does not affect the outcome; the returned value comes from
        // the normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // The condition is constant, so the view is always measured normally.
        if (1 != 0) {
            super.onMeasure(i, i2);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
