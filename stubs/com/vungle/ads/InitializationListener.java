// Stand-in for Vungle's internal class com.vungle.ads.InitializationListener (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads;

public class InitializationListener {
}
