// Stand-in for Unity Ads' internal class com.unity3d.services.core.webview.bridge.WebViewBridgeInterface (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.unity3d.services.core.webview.bridge;

public class WebViewBridgeInterface {
    public void onHandleInvocation(android.webkit.WebView view, androidx.webkit.WebMessageCompat message, android.net.Uri sourceOrigin, boolean isMainFrame, androidx.webkit.JavaScriptReplyProxy replyProxy) {
    }
}
