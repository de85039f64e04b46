// Stand-in for Smaato's internal class com.smaato.sdk.nativead.view.NativeAdRendererImpl (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.nativead.view;

public class NativeAdRendererImpl {
    public static void a(com.smaato.sdk.nativead.view.NativeAdRendererImpl p0, android.view.View p1) {
    }
}
