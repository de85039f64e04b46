// Stand-in for Smaato's internal class com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.mvvm.model.imagead;

public class ImageAdContentView {
    public static void b(com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView p0, android.view.View.OnClickListener p1, android.view.View p2) {
    }
}
