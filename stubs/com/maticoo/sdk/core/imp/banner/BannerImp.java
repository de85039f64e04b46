// Stand-in for maticoo's internal class com.maticoo.sdk.core.imp.banner.BannerImp (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.maticoo.sdk.core.imp.banner;

public class BannerImp {
    public static void a(com.maticoo.sdk.core.imp.banner.BannerImp p0) {
    }
}
