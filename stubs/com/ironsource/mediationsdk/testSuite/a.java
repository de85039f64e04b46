// Stand-in for ironSource's internal class com.ironsource.mediationsdk.testSuite.a (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.mediationsdk.testSuite;

public class a {
    public static void c(a p0, TestSuiteActivity p1) {
    }
}
