// Stand-in for BidMachine's io.bidmachine.AdProcessCallback (the SDK is not served): only the members that the app's merged dispatchers call or
// implement. No ad, push or media of this SDK runs here.
package io.bidmachine;

public interface AdProcessCallback {
    void processClosed();
}
