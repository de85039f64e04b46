// Stand-in for Smaato's internal class com.smaato.sdk.nativead.repository.NativeAdRepository (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.nativead.repository;

public class NativeAdRepository {
    public static void r(android.widget.ImageView p0, android.graphics.Bitmap p1) {
    }
}
