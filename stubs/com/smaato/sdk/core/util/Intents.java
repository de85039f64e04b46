// Stand-in for Smaato's internal class com.smaato.sdk.core.util.Intents (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.util;

public class Intents {
    public static void a(android.content.Context p0, android.content.Intent p1) {
    }
}
