// Stand-in for the Android support library class android.support.v4.widget.NestedScrollView, which the served SmartRefreshLayout kernel (built against
// the support library) links to; it hands on to its AndroidX successor.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
