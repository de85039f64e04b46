// Stand-in for Smaato's internal class com.smaato.sdk.video.vast.widget.element.VastElementView (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.video.vast.widget.element;

public class VastElementView {
    public static void g(com.smaato.sdk.video.vast.widget.element.VastElementView p0, String p1) {
    }
}
