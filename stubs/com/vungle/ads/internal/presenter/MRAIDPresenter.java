// Stand-in for Vungle's internal class com.vungle.ads.internal.presenter.MRAIDPresenter (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.vungle.ads.internal.presenter;

public class MRAIDPresenter {
    public static void c(com.vungle.ads.internal.presenter.MRAIDPresenter p0) {
    }
}
