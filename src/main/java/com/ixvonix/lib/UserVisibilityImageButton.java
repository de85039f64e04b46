/*
 * ImageButton that tracks two kinds of visibility change. setVisibility records the value as
 * user-set, while setVisibilityInternal with false changes the view but leaves the recorded value
 * alone. Touch events are also reported to DetectTouchUtils under the tag bolts before normal
 * dispatch.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.annotation.RestrictTo;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * ImageButton that remembers the visibility most recently set by its users.
 */
@SuppressLint("AppCompatCustomView") // this is internal-only
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UserVisibilityImageButton extends ImageButton {

    /**
     * Its default of 0 equals View.VISIBLE.
     */
    public int userSetVisibility;

    public final void setVisibilityInternal(int visibility, boolean userSet) {
        super.setVisibility(visibility);
        if (userSet) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    /**
     * Sets the view visibility and records it as set by the user.
     */
    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reporting happens before the superclass dispatch, and the method returns the
        // superclass's result.
        DetectTouchUtils.viewOnTouch("bolts", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected UserVisibilityImageButton(Context context) {
        super(context);
    }

}
