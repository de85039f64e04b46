/*
 * Forwards each call to HintAdHelper, RewardAdHelper or AdManager with its arguments unchanged and
 * returns the result. It keeps no state of its own. Many members with different names reach the
 * same target, so choosing between them changes nothing. The nested callback classes add nothing
 * to AdManager.AdCallback2, so a subclass of any of them gets the same event hand-on.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import androidx.fragment.app.Fragment

/** The placement rules under a second name that some screens use (see AdHelper2, HintAdHelper). */
object AdHelper {
    @JvmField
    val instance = this

    /**
     * Looked up on each read. It is the same loader that AdManager.nativeAdCache names.
     */
    val nativeAdLoader: NativeAdLoader get() = AdManager.instance.nativeAdLoader

    /**
     * Both names give HintAdHelper.isMaxSource's answer for the placement.
     */
    @JvmStatic fun useRewardAdHelper(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isManagedPlacement(placement: String) = HintAdHelper.isMaxSource(placement)

    /**
     * Asks by placement alone, with no activity needed. Both names give the same answer.
     */
    @JvmStatic fun isReady(placement: String) = RewardAdHelper.isReady(placement)
    @JvmStatic fun hasRewardedAd(placement: String) = RewardAdHelper.isReady(placement)

    /**
     * Asks about the given AdMob units and needs the activity. Both names give the same answer.
     */
    @JvmStatic fun isRewardedReady(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    @JvmStatic fun canShowAd(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)

    /**
     * All five names make the same showAdForPlace call and pass force through, whatever load, show
     * or preload their names suggest.
     */
    @JvmStatic fun loadRewarded(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun preloadAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun requestAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun showLoadingAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun show(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    /**
     * Takes no force flag, unlike the showAdForPlace group above.
     */
    @JvmStatic fun reloadRewarded(activity: Activity, placement: String, wrappers: List<AdType>) =
        HintAdHelper.preloadWithoutRetry(activity, placement, wrappers)

    /**
     * showAd and showRewarded make the same call. The callback hears the events described on
     * AdManager.AdCallback2.
     */
    @JvmStatic fun showAd(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showAd(activity, placement, wrappers, callback)
    @JvmStatic fun showRewarded(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showAd(activity, placement, wrappers, callback)
    /**
     * Goes to showOrRequest, a different HintAdHelper call from showAd above.
     */
    @JvmStatic fun loadAndShowRewardedAd(activity: Activity, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showOrRequest(activity, placement, wrappers, callback)

    /** MAX placement: load the next ad, or show the ready one to the listener set for it. */
    @JvmStatic fun showInterstitial(activity: Activity, placement: String) = RewardAdHelper.load(activity, placement)
    /**
     * Passes a null callback, so the ad's events go only to what RewardAdHelper already holds for
     * the placement.
     */
    @JvmStatic fun showRewardVideo(placement: String) = RewardAdHelper.show(null, placement)

    /** The hint ad: shown now, or loaded while the returned wait timer runs. */
    @JvmStatic fun loadAd(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)
    /**
     * All four names make the same requestHintAd call. A caller keeps the returned timer, which
     * may be null, and cancels it when its screen goes away, as AdHintDialog does in onDestroy.
     */
    @JvmStatic fun requestRewardedAd(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)
    @JvmStatic fun showUnlockAd(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)
    @JvmStatic fun showLoadAd(activity: Activity, fragment: Fragment?, callback: AdManager.AdCallback2?): CountDownTimer? =
        HintAdHelper.requestHintAd(activity, fragment, callback)

    /**
     * The key goes to getCachedString as given.
     */
    @JvmStatic fun getAdUnitId(key: String) = HintAdHelper.getCachedString(key)

    /**
     * None of these four adds a member. Each exists so that callers can subclass
     * AdManager.AdCallback2 under this object's name.
     */
    abstract class AdCallback2 : AdManager.AdCallback2()
    abstract class AdCallback : AdManager.AdCallback2()
    abstract class RewardCallback : AdManager.AdCallback2()
    abstract class RewardListener : AdManager.AdCallback2()
}
