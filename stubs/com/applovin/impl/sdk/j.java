// Stand-in for AppLovin's internal class com.applovin.impl.sdk.j (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.applovin.impl.sdk;

public class j {
    public interface a {
        void onBlackViewDetected(android.view.View view);
    }
}
