// Stand-in for Smaato's internal class com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel (the SDK is not served):
// only the members that the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.mvvm.viewmodel;

public class SmaatoSdkViewModel {
    public void onAdExpired() {
    }
}
