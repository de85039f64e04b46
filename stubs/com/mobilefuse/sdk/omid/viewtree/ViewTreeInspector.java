// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.mobilefuse.sdk.omid.viewtree;

public class ViewTreeInspector {
    public static void a(com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector p0) {
    }
    public interface ObstructionsChangeListener {
        void onChanged(java.util.List obstructions);
    }
}
