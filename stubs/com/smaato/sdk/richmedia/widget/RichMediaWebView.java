// Stand-in for Smaato's internal class com.smaato.sdk.richmedia.widget.RichMediaWebView (the SDK is not served):
// only the members that the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.richmedia.widget;

public class RichMediaWebView {
    public void destroy() {
    }
}
