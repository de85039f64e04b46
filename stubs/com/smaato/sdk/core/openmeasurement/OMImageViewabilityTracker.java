// Stand-in for Smaato's internal class com.smaato.sdk.core.openmeasurement.OMImageViewabilityTracker (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.openmeasurement;

public class OMImageViewabilityTracker {
    public static void a(android.view.View p0) {
    }
}
