// Stand-in for Smaato's internal class com.smaato.sdk.core.appconfigcheck.AppConfigChecker (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.appconfigcheck;

public class AppConfigChecker {
    public static boolean a(com.smaato.sdk.core.appconfigcheck.AppConfigChecker p0, String p1) {
        return false;
    }
}
