/*
 * Loads and shows Google Mobile Ads rewarded ads for one ad unit, keeping the last loaded ad in
 * rewardedAd. loadAd hands back an ad already held at once and fails a blank unit id without
 * sending a request. Otherwise it stores or clears the ad from the load result before calling
 * back. show displays the stored ad if there is one, then calls release and loadAd with no
 * callback.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdProvider extends BaseRewardedProvider {
	public static final int DEFAULT_VALUE = 0;

	public RewardedAd rewardedAd;

	public RewardedAdProvider(String adUnitId) {
		super(adUnitId);
	}

	@Override
	public final void loadAd(Activity activity, final AdManager.AdCallback2 callback) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		// An ad already held is reused: the callback receives it and no new request is made.
		if (isLoaded()) {
			if (callback != null) {
				callback.onLoaded(rewardedAd);
			}
			return;
		}
		if (StringExt.isBlank(adUnitId)) {
			if (callback != null) {
				callback.onLoadFailed("ad id is blank");
			}
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");
		RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				StringBuilder n;
				Intrinsics.checkNotNullParameter(adError, "adError");
				n = StringBuilders.newBuilder("onAdFailedToLoad ");
				n.append(adUnitId);
				n.append(' ');
				n.append(adError);
				Log.d("m6", n.toString());
				// Clearing the ad on failure keeps isLoaded false, so the next loadAd sends a new
				// request.
				rewardedAd = null;
				AdManager.AdCallback2 cb = callback;
				if (cb != null) {
					cb.onLoadFailed(adError.getMessage());
				}
			}

			@Override
			public void onAdLoaded(RewardedAd ad) {
				Intrinsics.checkNotNullParameter(ad, "ad");
				Log.d("m6", "Ad was loaded.");
				rewardedAd = ad;
				AdManager.AdCallback2 cb = callback;
				if (cb != null) {
					cb.onLoaded(ad);
				}
			}
		});
	}

	@Override
	public final void loadAdWithCallback(FragmentActivity fragmentActivity, AdManager.AdCallback2 callback) {
		Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
		AdRequest adRequest = new AdRequest.Builder().build();
		Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");
		// Unlike loadAd, this path skips the loaded and blank-id checks and hands the results to
		// RewardedLoadCallback.
		RewardedAd.load(fragmentActivity, adUnitId, adRequest, new RewardedLoadCallback(fragmentActivity, callback, this));
	}

	@Override
	public final void show(Activity activity) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		RewardedAd ad = rewardedAd;
		if (ad != null) {
			ad.show(activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					Log.d("m6", "User earned the reward.");
				}
			});
		}
		// Runs whether or not an ad was shown. The loadAd that follows has a null callback, so its
		// results are only stored or logged.
		release();
		loadAd(activity, null);
	}

	@Override
	public final boolean isLoaded() {
		return rewardedAd != null;
	}

}
