/*
 * Routes ad placements to AppLovin MAX units and passes their events to the screen registered for
 * each placement. A placement in the reward set gets a rewarded unit and any other placement gets
 * an interstitial unit. Each unit id is read from a string resource, and adFor builds the unit on
 * first use and caches it per placement. Listeners are kept per placement, and an Events object
 * forwards MAX callbacks to whichever listener is registered when they arrive. A unit can be built
 * only once a context is available, either passed in or stored by an earlier load.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * The placements served through AppLovin MAX: one rewarded unit for the reward placements
 * (hint, unlock, coin bonus, ...) and one interstitial unit for the others. Each placement has
 * one listener (the screen that asked last); load, ready and show work on the placement's unit.
 */
object RewardAdHelper {
    /**
     * Lets Java callers reach the object as a field.
     */
    @JvmField
    val instance = this

    /**
     * Set by the first load that passes a context, to that context's application context, and used
     * when later calls pass none.
     */
    @JvmField
    var context: Context? = null

    /**
     * Membership here decides both the kind of unit and the resource key of its id.
     */
    private val rewardPlacements =
        setOf("coin_bonus", "unlock", "playing_time", "hint", "daily_quest", "remove_watermark", "achievement")
    /**
     * One callback per placement; a later registration replaces an earlier one.
     */
    private val listeners = HashMap<String, AdManager.AdCallback2>()
    private val rewarded = HashMap<String, MaxRewardedAd>()
    private val interstitials = HashMap<String, MaxInterstitialAd>()

    /**
     * Prefers the context passed in, then the stored one, then the one held by ContextRef; returns
     * null when none is set.
     */
    private fun appContext(activity: Context?): Context? =
        activity ?: context ?: ContextRef.contextRef?.get()

    private fun unitId(ctx: Context, placement: String): String {
        val key = if (placement in rewardPlacements) "max_ad_id_reward_video" else "max_ad_id_interstitial"
        // getIdentifier returns 0 when the app has no such string, and the id is then empty.
        val res = ctx.resources.getIdentifier(key, "string", ctx.packageName)
        return if (res == 0) "" else ctx.getString(res)
    }

    /**
     * Returns the cached unit, or builds one, sets its Events listener and caches it; returns null
     * when there is no context or no unit id.
     */
    private fun adFor(ctx: Context?, placement: String): Any? {
        if (placement in rewardPlacements) {
            rewarded[placement]?.let { return it }
        } else {
            interstitials[placement]?.let { return it }
        }
        val c = appContext(ctx) ?: return null
        val id = unitId(c, placement)
        // An empty id caches nothing, so a later call makes the lookup again.
        if (id.isEmpty()) return null
        val events = Events(placement)
        return if (placement in rewardPlacements) {
            MaxRewardedAd.getInstance(id, c).also { it.setListener(events); rewarded[placement] = it }
        } else {
            MaxInterstitialAd(id, c).also { it.setListener(events); interstitials[placement] = it }
        }
    }

    /** Whether the placement's MAX ad has loaded and can be shown now. */
    @JvmStatic
    fun isReady(placement: String): Boolean = when (val ad = adFor(null, placement)) {
        is MaxRewardedAd -> ad.isReady
        is MaxInterstitialAd -> ad.isReady
        else -> false
    }

    /**
     * Other names for isReady; each gives the same answer for the placement.
     */
    @JvmStatic fun isRewardReady(placement: String) = isReady(placement)
    @JvmStatic fun isAdReady(placement: String) = isReady(placement)
    @JvmStatic fun isAdLoaded(placement: String) = isReady(placement)
    @JvmStatic fun isRewardedAdReady(placement: String) = isReady(placement)
    @JvmStatic fun isAvailable(placement: String) = isReady(placement)
    @JvmStatic fun isLoaded(placement: String) = isReady(placement)
    @JvmStatic fun isRewardAvailable(placement: String) = isReady(placement)
    @JvmStatic fun isEnabled(placement: String) = isReady(placement)

    /** The screen that hears the placement's events from now on (load, show, reward, close). */
    @JvmStatic
    @JvmOverloads
    fun setListener(callback: AdManager.AdCallback2?, placement: String, keep: Boolean = true) {
        // A null callback drops the placement's listener, so its events then reach no one.
        if (callback == null) listeners.remove(placement) else listeners[placement] = callback
    }

    @JvmStatic fun setAdListener(callback: AdManager.AdCallback2?, placement: String) = setListener(callback, placement)
    @JvmStatic fun setAdCallback(callback: AdManager.AdCallback2?, placement: String) = setListener(callback, placement)
    @JvmStatic fun registerCallback(callback: AdManager.AdCallback2?, placement: String) = setListener(callback, placement)
    @JvmStatic fun trackEvent(callback: AdManager.AdCallback2?, placement: String) = setListener(callback, placement)

    /** Starts loading the placement's ad unless it is ready; the listener hears the result. */
    @JvmStatic
    @JvmOverloads
    fun load(activity: Context?, placement: String, showLoading: Boolean = false, force: Boolean = false) {
        // Only the first context seen is stored, as its application context.
        if (activity != null && context == null) context = activity.applicationContext
        // A unit that is already loaded is not loaded again; with no unit, the listener, if any,
        // hears a failure at once.
        when (val ad = adFor(activity, placement)) {
            is MaxRewardedAd -> if (!ad.isReady) ad.loadAd()
            is MaxInterstitialAd -> if (!ad.isReady) ad.loadAd()
            else -> listeners[placement]?.onAdFailed("No ad unit for $placement")
        }
    }

    @JvmStatic
    fun load(callback: AdManager.AdCallback2?, placement: String) {
        setListener(callback, placement)
        // Passing no context means the unit is built from the stored context.
        load(null as Context?, placement)
    }

    @JvmStatic fun loadAd(callback: AdManager.AdCallback2?, placement: String) = load(callback, placement)

    @JvmStatic
    fun showInterstitial(activity: Activity, placement: String, showLoading: Boolean, force: Boolean) =
        load(activity, placement, showLoading, force)

    /**
     * Shows the placement's ad when it is ready, to the callback (or to the listener already set).
     * Returns false when no ad is ready; nothing is called back then.
     */
    @JvmStatic
    @JvmOverloads
    fun show(callback: AdManager.AdCallback2?, placement: String, force: Boolean = false): Boolean {
        if (callback != null) setListener(callback, placement)
        // isReady builds the unit if needed, so a placement that was never loaded returns false
        // here, after the listener has been set.
        if (!isReady(placement)) return false
        // The placement name goes to showAd, and the display events below look up the listener by
        // the ad's placement.
        when (val ad = adFor(null, placement)) {
            is MaxRewardedAd -> ad.showAd(placement)
            is MaxInterstitialAd -> ad.showAd(placement)
        }
        return true
    }

    @JvmStatic @JvmOverloads fun showAd(callback: AdManager.AdCallback2?, placement: String, force: Boolean = false) = show(callback, placement, force)
    @JvmStatic @JvmOverloads fun showReward(callback: AdManager.AdCallback2?, placement: String, force: Boolean = false) = show(callback, placement, force)
    @JvmStatic @JvmOverloads fun showRewardAd(callback: AdManager.AdCallback2?, placement: String, force: Boolean = false) = show(callback, placement, force)
    @JvmStatic @JvmOverloads fun showAdWithCallback(callback: AdManager.AdCallback2?, placement: String, force: Boolean = false) = show(callback, placement, force)

    fun logEvent(callback: AdManager.AdCallback2?, placement: String, force: Boolean) = show(callback, placement, force)

    /** Hands the unit's MAX events to the placement's listener; a closed ad is replaced by a new load. */
    private class Events(private val placement: String) : MaxRewardedAdListener {
        // Load events go to the placement this object was built for.
        private val listener get() = listeners[placement]
        // Display events use the placement the ad was shown with, or the built-for placement when
        // the ad has none.
        private fun listenerFor(ad: MaxAd?) = listeners[ad?.placement ?: placement]
        override fun onAdLoaded(ad: MaxAd?) { listener?.onAdLoaded(ad) }
        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) { listener?.onAdFailed(error?.message) }
        override fun onAdDisplayed(ad: MaxAd?) { listenerFor(ad)?.onAdShown() }
        override fun onAdClicked(ad: MaxAd?) { listenerFor(ad)?.onAdClicked() }
        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            // A missing reward counts as an amount of 1 with an empty label.
            listenerFor(ad)?.onRewarded(reward?.amount ?: 1, reward?.label ?: "")
        }
        // Closing tells the listener, then starts the next load so the placement is ready again.
        override fun onAdHidden(ad: MaxAd?) {
            listenerFor(ad)?.onAdClosed()
            load(null as Context?, placement)
        }
        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            // A failed display is reported as a close and also starts a fresh load.
            listenerFor(ad)?.onAdClosed()
            load(null as Context?, placement)
        }
    }
}
