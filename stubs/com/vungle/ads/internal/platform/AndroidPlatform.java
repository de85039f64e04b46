// Stand-in for Vungle's internal class com.vungle.ads.internal.platform.AndroidPlatform (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads.internal.platform;

public class AndroidPlatform {
    public static void a(com.vungle.ads.internal.platform.AndroidPlatform p0, androidx.core.util.Consumer p1) {
    }
    public static void b(com.vungle.ads.internal.platform.AndroidPlatform p0, com.google.android.gms.appset.AppSetIdInfo p1) {
    }
}
