// Stand-in for Smaato's internal class com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.rewarded.model.csm;

public class RewardedCsmAdLoader {
    public static boolean c(String p0, com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent p1) {
        return false;
    }
}
