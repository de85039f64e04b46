package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The AdMob ad controller: the ads loaded so far, by ad unit id, and the shows and loads that work
 * on them. The placement rules (which units a screen tries, MAX or AdMob) are in HintAdHelper.
 */
public class AdManager {
    public static final AdManager instance = new AdManager();
    public static final AdManager lazyInstance = instance;

    /** Loaded interstitials, rewarded, native and rewarded-interstitial ads by ad unit id. */
    public final Map<String, Object> interstitialAds = new ConcurrentHashMap<>();
    public final Map<String, Object> rewardedAds = new ConcurrentHashMap<>();
    public final Map<String, Object> nativeAds = new ConcurrentHashMap<>();
    public final Map<String, Object> rewardedInterstitialAds = new ConcurrentHashMap<>();
    public final NativeAdLoader nativeAdLoader = new NativeAdLoader(this);
    public final NativeAdLoader nativeAdCache = nativeAdLoader;

    public static final class Holder {
        public static final NativeAdLoader adController = instance.nativeAdLoader;
    }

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

    public static boolean availableForAd(String placement) {
        return HintAdHelper.isMaxSource(placement);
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

    public static boolean showHintOrEvolutionAd(Activity activity, String placement, List<AdType> wrappers, AdCallback2 callback) {
        return HintAdHelper.showOrRequest(activity, placement, wrappers, callback);
    }

    /**
     * What an ad tells the screen that asked for it: loaded, failed to load, shown, clicked,
     * rewarded (amount, type) and closed. Screens override the one method of each event that they
     * need, under any of the names below; the ad layer calls the first name of each event, and an
     * event method that a screen does not override hands the event on to the one it does.
     */
    public abstract static class AdCallback2 {
        private static final String[] LOADED = {"onAdLoaded/O", "onAdFilled/O", "onLoaded/O", "onAdReceived/O", "onAdLoaded/"};
        private static final String[] FAILED = {"onAdFailed/S", "onAdFailedToLoad/S", "onAdLoadFailed/S", "onLoadFailed/S",
                "onFailed/S", "onFailure/S", "onAdUnavailable/", "onAdFailedToShow/"};
        private static final String[] SHOWN = {"onAdShown/", "onShown/", "onAdImpression/"};
        private static final String[] CLICKED = {"onAdClicked/"};
        private static final String[] REWARDED = {"onRewarded/IS", "onAdRewarded/IS", "onRewardEarned/IS", "onUserRewarded/IS",
                "onUserEarnedReward/IS", "onAdResult/IS", "onFinished/IS", "onAdFailed/IS", "onAdError/IS", "onError/IS",
                "onAdShowFailed/IS", "onAdRewarded/"};
        private static final String[] CLOSED = {"onAdClosed/", "onClosed/", "onAdFinished/", "onComplete/", "onAdDismissed/", "onUnlocked/"};
        private static final Map<String, Method> overrides = new HashMap<>();

        public void onAdLoaded(Object ad) { forward(LOADED, "onAdLoaded/O", ad, 0, null); }
        public void onAdFilled(Object ad) { forward(LOADED, "onAdFilled/O", ad, 0, null); }
        public void onLoaded(Object ad) { forward(LOADED, "onLoaded/O", ad, 0, null); }
        public void onAdReceived(Object ad) { forward(LOADED, "onAdReceived/O", ad, 0, null); }
        public void onAdLoaded() { forward(LOADED, "onAdLoaded/", null, 0, null); }

        public void onAdFailed(String error) { forward(FAILED, "onAdFailed/S", null, 0, error); }
        public void onAdFailedToLoad(String error) { forward(FAILED, "onAdFailedToLoad/S", null, 0, error); }
        public void onAdLoadFailed(String error) { forward(FAILED, "onAdLoadFailed/S", null, 0, error); }
        public void onLoadFailed(String error) { forward(FAILED, "onLoadFailed/S", null, 0, error); }
        public void onFailed(String error) { forward(FAILED, "onFailed/S", null, 0, error); }
        public void onFailure(String error) { forward(FAILED, "onFailure/S", null, 0, error); }
        public void onAdUnavailable() { forward(FAILED, "onAdUnavailable/", null, 0, null); }
        public void onAdFailedToShow() { forward(FAILED, "onAdFailedToShow/", null, 0, null); }

        public void onAdShown() { forward(SHOWN, "onAdShown/", null, 0, null); }
        public void onShown() { forward(SHOWN, "onShown/", null, 0, null); }
        public void onAdImpression() { forward(SHOWN, "onAdImpression/", null, 0, null); }

        public void onAdClicked() { }

        public void onRewarded(int amount, String type) { forward(REWARDED, "onRewarded/IS", null, amount, type); }
        public void onAdRewarded(int amount, String type) { forward(REWARDED, "onAdRewarded/IS", null, amount, type); }
        public void onRewardEarned(int amount, String type) { forward(REWARDED, "onRewardEarned/IS", null, amount, type); }
        public void onUserRewarded(int amount, String type) { forward(REWARDED, "onUserRewarded/IS", null, amount, type); }
        public void onUserEarnedReward(int amount, String type) { forward(REWARDED, "onUserEarnedReward/IS", null, amount, type); }
        public void onAdResult(int amount, String type) { forward(REWARDED, "onAdResult/IS", null, amount, type); }
        public void onFinished(int amount, String type) { forward(REWARDED, "onFinished/IS", null, amount, type); }
        public void onAdFailed(int amount, String type) { forward(REWARDED, "onAdFailed/IS", null, amount, type); }
        public void onAdError(int amount, String type) { forward(REWARDED, "onAdError/IS", null, amount, type); }
        public void onError(int amount, String type) { forward(REWARDED, "onError/IS", null, amount, type); }
        public void onAdShowFailed(int amount, String type) { forward(REWARDED, "onAdShowFailed/IS", null, amount, type); }
        public void onAdRewarded() { forward(REWARDED, "onAdRewarded/", null, 1, ""); }

        public void onAdClosed() { forward(CLOSED, "onAdClosed/", null, 0, null); }
        public void onClosed() { forward(CLOSED, "onClosed/", null, 0, null); }
        public void onAdFinished() { forward(CLOSED, "onAdFinished/", null, 0, null); }
        public void onComplete() { forward(CLOSED, "onComplete/", null, 0, null); }
        public void onAdDismissed() { forward(CLOSED, "onAdDismissed/", null, 0, null); }
        public void onUnlocked() { forward(CLOSED, "onUnlocked/", null, 0, null); }

        /** Hands an event that reached a method this class does not override to the one it does. */
        private void forward(String[] event, String self, Object ad, int amount, String text) {
            for (String name : event) {
                if (name.equals(self)) continue;
                Method method = overridden(getClass(), name);
                if (method == null) continue;
                try {
                    String sig = name.substring(name.indexOf('/') + 1);
                    if (sig.equals("O")) method.invoke(this, ad);
                    else if (sig.equals("S")) method.invoke(this, text);
                    else if (sig.equals("IS")) method.invoke(this, amount, text);
                    else method.invoke(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }

        private static Method overridden(Class<?> type, String name) {
            String key = type.getName() + "#" + name;
            synchronized (overrides) {
                if (overrides.containsKey(key)) return overrides.get(key);
            }
            String method = name.substring(0, name.indexOf('/'));
            String sig = name.substring(name.indexOf('/') + 1);
            Class<?>[] params = sig.equals("O") ? new Class<?>[]{Object.class}
                    : sig.equals("S") ? new Class<?>[]{String.class}
                    : sig.equals("IS") ? new Class<?>[]{int.class, String.class} : new Class<?>[0];
            Method found = null;
            for (Class<?> c = type; c != null && c != AdCallback2.class; c = c.getSuperclass()) {
                try {
                    found = c.getDeclaredMethod(method, params);
                    found.setAccessible(true);
                    break;
                } catch (NoSuchMethodException ignored) {
                }
            }
            synchronized (overrides) {
                overrides.put(key, found);
            }
            return found;
        }
    }

    public abstract static class AdCallback extends AdCallback2 {
    }
}
