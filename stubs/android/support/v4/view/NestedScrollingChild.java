// Stand-in for the Android support library class android.support.v4.view.NestedScrollingChild, which the served SmartRefreshLayout kernel (built against
// the support library) links to; it hands on to its AndroidX successor.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
