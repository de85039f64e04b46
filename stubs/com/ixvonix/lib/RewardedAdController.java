// Stand-in for an ad SDK's rewarded-ad controller that the recovered build renamed into this package
// (RunnableDispatcher case 19, which nothing posts): only the members that case reads. No ad of that
// SDK loads here, so its ad never holds an activity and nothing is shown.
package com.ixvonix.lib;

public class RewardedAdController {
    public final RewardedAd rewardedAd = new RewardedAd();

    public void showAd() {
    }

    public static class RewardedAd {
        public android.app.Activity activity;
    }
}
