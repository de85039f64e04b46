/*
 * Forwards every call unchanged to HintAdHelper or RewardAdHelper and keeps no state. Most jobs
 * come under several names that all make one identical call, so a rename among them changes no
 * behaviour. The overloads are told apart by their parameter types. For example, showAd with a
 * Boolean last argument starts a placement load or show, while showAd with a callback shows to
 * that callback.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import androidx.fragment.app.Fragment

/**
 * The placement rules under the name most screens call them by; each member is the
 * HintAdHelper rule of the same job (MAX or AdMob for a placement, ad ready, load, show).
 */
object AdHelper2 {
    /**
     * instance and getInstance() both return this same object, for Java callers written either
     * way.
     */
    @JvmField
    val instance = this

    @JvmStatic fun getInstance() = this

    /**
     * All seven names return HintAdHelper.isMaxSource(placement) and give the same boolean for the
     * same placement.
     */
    @JvmStatic fun isPlacementEnabled(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isEnabledFor(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isRewardPlacement(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isRewardVideoLocation(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun usesRewardHelper(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun useRewardAdHelper(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isAdDisabled(placement: String) = HintAdHelper.isMaxSource(placement)

    /** Whether the placement's MAX ad is ready. */
    @JvmStatic fun isAdReady(placement: String) = RewardAdHelper.isReady(placement)
    /**
     * Same answer as isAdReady(placement).
     */
    @JvmStatic fun hasRewardedAd(placement: String) = RewardAdHelper.isReady(placement)
    fun isPlacementReady(placement: String) = RewardAdHelper.isReady(placement)

    /** Whether one of the AdMob units is loaded. */
    @JvmStatic fun isAdReady(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    /**
     * These three give the same answer as isAdReady(activity, wrappers) for the given AdMob units.
     */
    @JvmStatic fun isAdLoaded(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    @JvmStatic fun isRewardedAdLoaded(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    @JvmStatic fun canShowAd(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    /**
     * The three-argument overload goes to HintAdHelper.canShowAd, not to hasReadyAd as the
     * two-argument one does.
     */
    @JvmStatic fun canShowAd(activity: Activity, placement: String, wrappers: List<AdType>) =
        HintAdHelper.canShowAd(activity, placement, wrappers)

    /**
     * All five names make the same showAdForPlace call and pass force through unchanged.
     */
    @JvmStatic fun loadAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun loadAds(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun loadRewardedAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun preloadAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun showAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)

    /**
     * Has no force flag; this call is preloadWithoutRetry.
     */
    @JvmStatic fun reloadAd(activity: Activity, placement: String, wrappers: List<AdType>) =
        HintAdHelper.preloadWithoutRetry(activity, placement, wrappers)
    /**
     * Makes the same preloadWithoutRetry call as reloadAd.
     */
    @JvmStatic fun preloadAds(helper: AdHelper2, activity: Activity, placement: String, wrappers: List<AdType>) =
        HintAdHelper.preloadWithoutRetry(activity, placement, wrappers)
    /**
     * Same call as reloadAd.
     */
    @JvmStatic fun reloadRewardedAd(helper: AdHelper2, activity: Activity, placement: String, wrappers: List<AdType>) =
        HintAdHelper.preloadWithoutRetry(activity, placement, wrappers)

    /**
     * A null fourth argument picks this overload, because force is a non-null Boolean in Kotlin
     * and a primitive in Java.
     */
    @JvmStatic fun showAd(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showAd(activity, placement, wrappers, callback)
    /**
     * Same call as the callback form of showAd.
     */
    @JvmStatic fun showRewardAd(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showAd(activity, placement, wrappers, callback)
    /**
     * Same call as the callback form of showAd.
     */
    @JvmStatic fun showRewardedAd(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showAd(activity, placement, wrappers, callback)

    /** The hint ad: shown now, or loaded while the returned wait timer runs. */
    @JvmStatic fun showAd(activity: Activity, callback: AdManager.AdCallback2?) = HintAdHelper.showHintFallback(activity, callback)
    /**
     * Both names make the same requestHintAd call. The caller owns the returned timer, which may
     * be null, and cancels it when its screen goes away.
     */
    @JvmStatic fun requestRewardedAd(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)
    /**
     * Same call as requestRewardedAd.
     */
    @JvmStatic fun showAdCountdown(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)

    /** Shows the placement's MAX ad to the listener set for it. */
    @JvmStatic fun showCached(activity: Activity, placement: String) = RewardAdHelper.show(null, placement)

    /**
     * All three names read getCachedString with the key unchanged.
     */
    @JvmStatic fun getAdId(key: String) = HintAdHelper.getCachedString(key)
    @JvmStatic fun getAdLocation(key: String) = HintAdHelper.getCachedString(key)
    @JvmStatic fun getAdConfig(key: String) = HintAdHelper.getCachedString(key)

    /**
     * Adds no member. It lets callers subclass AdManager.AdCallback2 under this object's name.
     */
    abstract class AdCallback2 : AdManager.AdCallback2()
}
