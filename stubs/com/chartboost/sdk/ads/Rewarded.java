// Stand-in for Chartboost's internal class com.chartboost.sdk.ads.Rewarded (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.chartboost.sdk.ads;

public class Rewarded {
}
