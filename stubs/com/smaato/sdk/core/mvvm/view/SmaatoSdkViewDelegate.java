// Stand-in for Smaato's internal class com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.mvvm.view;

public class SmaatoSdkViewDelegate {
    public static void b(com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate p0, android.view.View p1) {
    }
}
