// Stand-in for Smaato's internal class com.smaato.sdk.core.ub.UbCache (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.ub;

public class UbCache {
    public static boolean b(com.smaato.sdk.core.ub.UbId p0, com.smaato.sdk.core.ub.AdMarkup p1) {
        return false;
    }
}
