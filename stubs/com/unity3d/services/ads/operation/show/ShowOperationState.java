// Stand-in for Unity Ads's internal class com.unity3d.services.ads.operation.show.ShowOperationState (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.unity3d.services.ads.operation.show;

public class ShowOperationState {
    public static void a(com.unity3d.services.ads.operation.show.ShowOperationState p0, com.unity3d.ads.UnityAds.UnityAdsShowCompletionState p1) {
    }
    public static void b(com.unity3d.services.ads.operation.show.ShowOperationState p0, String p1) {
    }
}
