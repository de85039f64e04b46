// Stand-in for MobileFuse's internal class com.mobilefuse.sdk.internal.AdRefresher (the SDK is not served): the
// listener that the app's merged dispatchers implement. No ad of this SDK loads here.
package com.mobilefuse.sdk.internal;

public class AdRefresher {
    public interface Listener {
        void onAdRefresh();
    }
}
