// Stand-in for SafeDK's touch detection (com.safedk.android), an ad-safety SDK that is not served:
// the app reports touches to it, and this stand-in ignores them.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    public static void activityOnTouch(String sdk, MotionEvent event) {
    }

    public static void viewOnTouch(String sdk, View view, MotionEvent event) {
    }
}
