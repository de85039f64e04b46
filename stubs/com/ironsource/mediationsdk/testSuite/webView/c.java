// Stand-in for ironSource's internal class com.ironsource.mediationsdk.testSuite.webView.c (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.mediationsdk.testSuite.webView;

public class c {
    public static void f(com.ironsource.mediationsdk.testSuite.webView.c p0) {
    }
}
