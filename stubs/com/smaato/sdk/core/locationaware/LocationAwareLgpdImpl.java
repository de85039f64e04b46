// Stand-in for Smaato's internal class com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl (the SDK is not served):
// only the members that the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.locationaware;

public class LocationAwareLgpdImpl {
    public void checkConsentCountry() {
    }
}
