// Stand-in for the Android support library class android.support.v4.view.ViewPager, which the served SmartRefreshLayout kernel (built against
// the support library) links to; it hands on to its AndroidX successor.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
