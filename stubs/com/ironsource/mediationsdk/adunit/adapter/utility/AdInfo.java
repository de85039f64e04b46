// Stand-in for ironSource's internal class com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
