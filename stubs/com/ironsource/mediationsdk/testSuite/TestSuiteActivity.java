// Stand-in for ironSource's class com.ironsource.mediationsdk.testSuite.TestSuiteActivity (the SDK is not served): only the members that the app's merged
// dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.mediationsdk.testSuite;

public class TestSuiteActivity extends android.app.Activity {
}
