// Stand-in for Vungle's internal class com.vungle.ads.internal.persistence.FilePreferences (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads.internal.persistence;

public class FilePreferences {
    public static void a(com.vungle.ads.internal.persistence.FilePreferences p0, java.io.Serializable p1) {
    }
}
