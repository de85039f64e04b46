package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The AdMob ad controller: the ads loaded so far, by ad unit id, and the shows and loads that work
 * on them. The placement rules (which units a screen tries, MAX or AdMob) are in HintAdHelper.
 */
public class AdManager {
    public static final AdManager instance = new AdManager();

    /** Loaded interstitials, rewarded, native and rewarded-interstitial ads by ad unit id. */
    public final Map<String, Object> interstitialAds = new ConcurrentHashMap<>();
    public final Map<String, Object> rewardedAds = new ConcurrentHashMap<>();
    public final Map<String, Object> nativeAds = new ConcurrentHashMap<>();
    public final Map<String, Object> rewardedInterstitialAds = new ConcurrentHashMap<>();
    public final NativeAdLoader nativeAdLoader = new NativeAdLoader(this);
    public final NativeAdLoader nativeAdCache = nativeAdLoader;

    public boolean isInterstitialReady(String adId) {
        return !TextUtils.isEmpty(adId) && interstitialAds.get(adId) != null;
    }

    /**
     * Shows the interstitial held for adId. It is used once: it leaves the cache when shown, and
     * the callback hears the show, click and close (or a failed show, as a close).
     */
    public boolean showInterstitial(Activity activity, String adId, AdCallback2 callback) {
        if (activity == null || TextUtils.isEmpty(adId) || !AdSettings.adEnabled) {
            return false;
        }
        Object ad = interstitialAds.remove(adId);
        if (!(ad instanceof InterstitialAd)) {
            return false;
        }
        InterstitialAd interstitial = (InterstitialAd) ad;
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null) callback.onAdShown();
            }

            @Override
            public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (callback != null) callback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (callback != null) callback.onAdClosed();
            }
        });
        interstitial.show(activity);
        return true;
    }

    /** Starts a native ad load for adId unless one is held already. */
    public void loadNativeAd(Context context, String adId, boolean force) {
        loadNativeAd(context, adId, null, force, 0, false);
    }

    public void loadNativeAd(Context context, String adId, AdLoadResult result, boolean force, int retry, boolean muted) {
        if (context == null || TextUtils.isEmpty(adId)) {
            if (result != null) result.onError("context or ad unit id is null");
            return;
        }
        if (!AdSettings.adEnabled && !force) {
            if (result != null) result.onError("Ad Not Enabled");
            return;
        }
        Object held = nativeAds.get(adId);
        if (held != null) {
            if (result != null) result.onAdLoaded(held);
            return;
        }
        nativeAdLoader.load(context, adId, result);
    }

    /** Rewarded interstitials are not served by this build's AdMob setup: the load fails. */
    public void loadRewardedInterstitialAd(Context context, String adId, boolean force) {
        rewardedInterstitialAds.remove(adId);
    }

    /** Drops every held ad (ads switched off). */
    public void clear() {
        interstitialAds.clear();
        rewardedAds.clear();
        nativeAds.clear();
        rewardedInterstitialAds.clear();
    }

    public void reset() {
        clear();
    }

    // Placement-level questions that callers ask the controller; they go to the placement rules.

    public static boolean isAdAvailable(String placement) {
        return RewardAdHelper.isReady(placement);
    }

    public static boolean isReady(String placement) {
        return HintAdHelper.isMaxSource(placement);
    }

    public static void requestAd(Activity activity, String placement, List<AdType> wrappers, boolean force) {
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force);
    }

    public static void load(Activity activity, String placement, List<AdType> wrappers, boolean force) {
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force);
    }

    /**
     * What an ad tells the screen that asked for it: loaded, failed to load, shown, clicked,
     * rewarded (amount, type) and closed. The screens name each event in one of several ways, and
     * the ad layer calls one of them: a name that a screen does not override hands the event on to
     * the event's names in turn, until one that the screen overrides has it.
     */
    public abstract static class AdCallback2 {
        private static final int LOADED = 1, FAILED = 2, SHOWN = 4, REWARDED = 8, CLOSED = 16;
        /** The events being handed on now, and those among them that the last name tried left alone. */
        private int handing, missed;

        /** False for a name reached while its event is handed on: the screen does not override it. */
        private boolean handOn(int event) {
            if ((handing & event) == 0) return true;
            missed |= event;
            return false;
        }

        /** Whether the name just tried is overridden, and so has handled the event. */
        private boolean handled(int event) {
            boolean handled = (missed & event) == 0;
            missed &= ~event;
            return handled;
        }

        private void loaded(Object ad) {
            handing |= LOADED;
            try {
                onAdLoaded(ad);
                if (handled(LOADED)) return;
                onAdFilled(ad);
                if (handled(LOADED)) return;
                onLoaded(ad);
                if (handled(LOADED)) return;
                onAdReceived(ad);
                if (handled(LOADED)) return;
                onAdLoaded();
            } finally {
                handing &= ~LOADED;
                missed &= ~LOADED;
            }
        }

        public void onAdLoaded(Object ad) { if (handOn(LOADED)) loaded(ad); }
        public void onAdFilled(Object ad) { if (handOn(LOADED)) loaded(ad); }
        public void onLoaded(Object ad) { if (handOn(LOADED)) loaded(ad); }
        public void onAdReceived(Object ad) { if (handOn(LOADED)) loaded(ad); }
        public void onAdLoaded() { if (handOn(LOADED)) loaded(null); }

        private void failed(String error) {
            handing |= FAILED;
            try {
                onAdFailed(error);
                if (handled(FAILED)) return;
                onAdFailedToLoad(error);
                if (handled(FAILED)) return;
                onAdLoadFailed(error);
                if (handled(FAILED)) return;
                onLoadFailed(error);
                if (handled(FAILED)) return;
                onFailed(error);
                if (handled(FAILED)) return;
                onAdUnavailable();
                if (handled(FAILED)) return;
                onAdFailedToShow();
            } finally {
                handing &= ~FAILED;
                missed &= ~FAILED;
            }
        }

        public void onAdFailed(String error) { if (handOn(FAILED)) failed(error); }
        public void onAdFailedToLoad(String error) { if (handOn(FAILED)) failed(error); }
        public void onAdLoadFailed(String error) { if (handOn(FAILED)) failed(error); }
        public void onLoadFailed(String error) { if (handOn(FAILED)) failed(error); }
        public void onFailed(String error) { if (handOn(FAILED)) failed(error); }
        public void onAdUnavailable() { if (handOn(FAILED)) failed(null); }
        public void onAdFailedToShow() { if (handOn(FAILED)) failed(null); }

        private void shown() {
            handing |= SHOWN;
            try {
                onAdShown();
                if (handled(SHOWN)) return;
                onShown();
                if (handled(SHOWN)) return;
                onAdImpression();
            } finally {
                handing &= ~SHOWN;
                missed &= ~SHOWN;
            }
        }

        public void onAdShown() { if (handOn(SHOWN)) shown(); }
        public void onShown() { if (handOn(SHOWN)) shown(); }
        public void onAdImpression() { if (handOn(SHOWN)) shown(); }

        public void onAdClicked() { }

        private void rewarded(int amount, String type) {
            handing |= REWARDED;
            try {
                onRewarded(amount, type);
                if (handled(REWARDED)) return;
                onAdRewarded(amount, type);
                if (handled(REWARDED)) return;
                onRewardEarned(amount, type);
                if (handled(REWARDED)) return;
                onUserRewarded(amount, type);
                if (handled(REWARDED)) return;
                onUserEarnedReward(amount, type);
                if (handled(REWARDED)) return;
                onAdResult(amount, type);
                if (handled(REWARDED)) return;
                onFinished(amount, type);
                if (handled(REWARDED)) return;
                onAdFailed(amount, type);
                if (handled(REWARDED)) return;
                onAdError(amount, type);
                if (handled(REWARDED)) return;
                onError(amount, type);
                if (handled(REWARDED)) return;
                onAdShowFailed(amount, type);
                if (handled(REWARDED)) return;
                onAdRewarded();
            } finally {
                handing &= ~REWARDED;
                missed &= ~REWARDED;
            }
        }

        public void onRewarded(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdRewarded(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onRewardEarned(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onUserRewarded(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onUserEarnedReward(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdResult(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onFinished(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdFailed(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdError(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onError(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdShowFailed(int amount, String type) { if (handOn(REWARDED)) rewarded(amount, type); }
        public void onAdRewarded() { if (handOn(REWARDED)) rewarded(1, ""); }

        private void closed() {
            handing |= CLOSED;
            try {
                onAdClosed();
                if (handled(CLOSED)) return;
                onClosed();
                if (handled(CLOSED)) return;
                onAdFinished();
                if (handled(CLOSED)) return;
                onComplete();
                if (handled(CLOSED)) return;
                onAdDismissed();
            } finally {
                handing &= ~CLOSED;
                missed &= ~CLOSED;
            }
        }

        public void onAdClosed() { if (handOn(CLOSED)) closed(); }
        public void onClosed() { if (handOn(CLOSED)) closed(); }
        public void onAdFinished() { if (handOn(CLOSED)) closed(); }
        public void onComplete() { if (handOn(CLOSED)) closed(); }
        public void onAdDismissed() { if (handOn(CLOSED)) closed(); }
    }

    public abstract static class AdCallback extends AdCallback2 {
    }
}
