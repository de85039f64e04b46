package com.ixvonix.lib

import android.app.Activity

/** MAX placements as the task list and finish screens call them (see RewardAdHelper). */
object MaxAdHelper {
    @JvmStatic fun loadAd(activity: Activity, placement: String) = RewardAdHelper.load(activity, placement)
    @JvmStatic fun loadRewardedAd(activity: Activity, placement: String) = RewardAdHelper.load(activity, placement)
    @JvmStatic @JvmOverloads fun showAd(placement: String, force: Boolean = false, listener: AdManager.AdCallback2? = null) =
        RewardAdHelper.show(listener, placement, force)
    /** Shows the ready rewarded ad to the listener already set for the placement. */
    @JvmStatic fun trackRewardedAdShow(placement: String) = RewardAdHelper.show(null, placement)
}

/** MAX readiness as the splash screen asks it. */
object MaxAdCache {
    @JvmStatic fun isAdReady(placement: String) = RewardAdHelper.isReady(placement)
}

/** MAX loading as the splash screen starts it. */
object MaxAdLoader {
    @JvmStatic fun loadAd(activity: Activity, placement: String) = RewardAdHelper.load(activity, placement)
}
