// Stand-in for the Android support library class android.support.design.widget.CoordinatorLayout, which the served SmartRefreshLayout kernel (built against
// the support library) links to; it hands on to its AndroidX successor.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
