// Stand-in for Vungle's internal class com.vungle.ads.internal.ImpressionTracker (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.vungle.ads.internal;

public class ImpressionTracker {
    public interface ImpressionListener {
        void onImpression(android.view.View view);
    }
}
