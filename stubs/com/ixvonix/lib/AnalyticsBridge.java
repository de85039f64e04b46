// Stand-in for Firebase Analytics' connector (AnalyticsConnector), renamed into this package (AnalyticsBridge) by the
// recovered build: only the members that the app's merged dispatchers call. Analytics go nowhere here.
package com.ixvonix.lib;

public interface AnalyticsBridge {
    /** Registers a listener of analytics events under an origin; null when refused. */
    RegistrationHandle register(String origin, Object listener);
}
