/*
 * Every member forwards straight to HintAdHelper, so these names are extra entry points to its
 * isMaxSource, hasReadyAd, showAdForPlace and showFragmentAd.
 */
package com.ixvonix.lib

import android.app.Activity
import androidx.fragment.app.Fragment

/** The AdMob placement rules as the splash and ranking screens call them (see HintAdHelper). */
object InterstitialAdHelper {
    @JvmStatic fun isRewardPlacement(placement: String) = HintAdHelper.isMaxSource(placement)
    /**
     * isAdLoaded, isAnyAdLoaded and isLoaded all call hasReadyAd with the same arguments, so they
     * always give the same answer.
     */
    @JvmStatic fun isAdLoaded(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    @JvmStatic fun isAnyAdLoaded(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    @JvmStatic fun isLoaded(activity: Activity, wrappers: List<AdType>) = HintAdHelper.hasReadyAd(activity, wrappers)
    /**
     * preloadAd and load both pass force through to showAdForPlace unchanged, so the two behave
     * alike.
     */
    @JvmStatic fun preloadAd(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    @JvmStatic fun load(activity: Activity, placement: String, wrappers: List<AdType>, force: Boolean) =
        HintAdHelper.showAdForPlace(activity, placement, wrappers, force)
    /**
     * The callback may be null; it is passed to showFragmentAd as it is.
     */
    @JvmStatic fun show(fragment: Fragment, placement: String, wrappers: List<AdType>, callback: AdManager.AdCallback2?) =
        HintAdHelper.showFragmentAd(fragment, placement, wrappers, callback)
}
