// Stand-in for Smaato's internal class com.smaato.sdk.core.network.ConnectionStatusWatcher (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.smaato.sdk.core.network;

public class ConnectionStatusWatcher {
    public interface Callback {
        void onConnectionStateChanged();
    }
}
