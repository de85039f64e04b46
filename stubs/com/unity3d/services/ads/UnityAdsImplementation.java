// Stand-in for Unity Ads's internal class com.unity3d.services.ads.UnityAdsImplementation (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.unity3d.services.ads;

public class UnityAdsImplementation {
    public static void a(com.unity3d.ads.IUnityAdsTokenListener p0) {
    }
}
