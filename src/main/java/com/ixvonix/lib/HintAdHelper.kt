/*
 * Decides, per ad placement such as "hint" or "continue", whether to serve it through
 * RewardAdHelper (when remote config names "max" as the mediation source) or through the AdMob
 * path, which uses a list of AdType wrappers to check readiness, load and show. Loading builds an
 * AdLoader. Its listener turns each wrapper's AdKind into the matching load call on
 * AdManager.instance or the application's appOpenManager. Showing walks the wrappers in list order
 * and stops at the first one that shows. Ad-unit strings come from string resources and are kept
 * in the shared stringCache, and request, show and click events are logged under names built from
 * getSuffix.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixvonix.lib.AdManager.AdCallback2 as AdCallback
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

object HintAdHelper {
    /**
     * Each entry is a string resource name of the kind getCachedString resolves through
     * getIdentifier; a name the app's resources lack resolves to an empty string there.
     */
    @JvmField
    val adIdKeys: List<String> = listOf(
        "admob_reward_ad_get_hint",
        "admob_reward_ad_enter_detail_1", "admob_reward_ad_enter_detail_2", "admob_reward_ad_enter_detail_3",
        "admob_reward_ad_achievement", "admob_reward_ad_remove_watermark", "admob_coin_bonus_ad",
        "admob_native_ad_enter_detail_sepcial", "admob_ad_id_enter_detail_new_1", "admob_ad_id_enter_detail_new_2",
        "admob_ad_id_enter_detail_new_3", "admob_ad_id_enter_detail_new_1_ins",
        "admob_ad_id_enter_detail_new_2_ins", "admob_ad_id_enter_detail_new_3_ins", "admob_ad_id_exit_detail_1",
        "admob_ad_id_exit_detail_2", "admob_ad_id_exit_detail_3", "admob_ad_id_exit_detail_1_ins",
        "admob_ad_id_exit_detail_2_ins", "admob_ad_id_exit_detail_3_ins", "admob_ad_id_finish_detail_1",
        "admob_ad_id_finish_detail_2", "admob_ad_id_finish_detail_3", "admob_ad_id_finish_detail_1_ins",
        "admob_ad_id_finish_detail_2_ins", "admob_ad_id_finish_detail_3_ins", "admob_native_ad_detail_banner_1",
        "admob_native_ad_detail_banner_2", "admob_native_ad_detail_banner_3", "admob_banner_ad_detail_banner_1",
        "admob_banner_ad_detail_banner_2", "admob_banner_ad_detail_banner_3", "admob_ad_id_continue_1",
        "admob_ad_id_continue_2", "admob_ad_id_continue_3", "admob_ad_id_continue_1_ins",
        "admob_ad_id_continue_2_ins", "admob_ad_id_continue_3_ins", "admob_ad_id_my_work_continue_1_ins",
        "admob_ad_id_my_work_continue_2_ins", "admob_ad_id_my_work_continue_3_ins", "admob_ad_id_preview_1_ins",
        "admob_ad_id_preview_2_ins", "admob_ad_id_preview_3_ins", "admob_native_ad_splash_1",
        "admob_native_ad_splash_2", "admob_native_ad_splash_3", "admob_ad_id_enter_daily_1",
        "admob_ad_id_enter_daily_2", "admob_ad_id_enter_daily_3", "admob_ad_id_enter_daily_1_ins",
        "admob_ad_id_enter_daily_2_ins", "admob_ad_id_enter_daily_3_ins", "admob_ad_id_enter_list_activity_1",
        "admob_ad_id_enter_list_activity_2", "admob_ad_id_enter_list_activity_3", "admob_app_open_ad_1",
        "admob_app_open_ad_2", "admob_app_open_ad_3", "admob_ad_id_half_progress_1_ins",
        "admob_ad_id_half_progress_2_ins", "admob_ad_id_half_progress_3_ins", "admob_ad_id_finish_section_1_ins",
        "admob_ad_id_finish_section_2_ins", "admob_ad_id_finish_section_3_ins",
        "admob_native_ad_id_unlock_dialog_1", "admob_native_ad_id_unlock_dialog_2",
        "admob_native_ad_id_unlock_dialog_3", "admob_ad_id_unlock_dialog_1", "admob_reward_ad_playing_time",
        "admob_app_open_ad_test", "admob_native_ad_save_finish", "max_ad_id_reward_video", "max_ad_id_interstitial",
        "max_ad_id_banner"
    )

    /**
     * This is a getter, so AdManager.instance is read again on every use.
     */
    private val pluginManager get() = AdManager.instance

    /**
     * Resolves key as a string resource name and keeps found values in stringCache. For example,
     * the first call with "admob_reward_ad_get_hint" looks up the resource id and stores the text
     * if it exists, and later calls return the stored text without touching resources; if no such
     * resource exists, an empty string comes back and the next call looks it up again.
     */
    @JvmStatic
    fun getCachedString(key: String): String {
        // The context comes from ContextRef first, then the application instance. If both are
        // null, the !! throws NullPointerException.
        val ctx = ContextRef.contextRef?.get()
            ?: PaintingApplication.instance!!
        var value = stringCache[key]
        if (value == null) {
            val fetched = ctx.fetchString(key)
            if (fetched != null) {
                // Writes lock on the map itself; if two callers fetch the same key at once, both
                // put the value and the later put wins.
                synchronized(stringCache) {
                    stringCache[key] = fetched
                }
                value = fetched
            } else {
                // Missing values are not cached so they are looked up again next time
                value = ""
            }
        }
        return value
    }

    /**
     * Public and mutable, so code elsewhere can put or remove entries; a value placed here is
     * returned by getCachedString without any resource lookup.
     */
    @JvmField
    val stringCache = HashMap<String, String>()

    /** The string resource named key (an ad unit id), or null when the app has none. */
    private fun android.content.Context.fetchString(key: String): String? {
        // getIdentifier returns 0 when no resource with this name and type "string" exists in the
        // app's package, which is the null case.
        val id = resources.getIdentifier(key, "string", packageName)
        return if (id == 0) null else getString(id)
    }

    /**
     * Writes through PluginLogger only while AdSettings.debugLog is on; otherwise the message is
     * dropped.
     */
    private fun logAdMessage(message: String) {
        if (AdSettings.debugLog) PluginLogger.log(message)
    }

    /**
     * Maps a placement to the middle part of analytics event names, e.g. "finish" gives "_Finish"
     * and so "Inter_Finish_Request". Any other placement, "daily_quest" for instance, gives null,
     * and callers then log no event at all. "unlock_new" and "unlock" map to different suffixes.
     */
    @JvmStatic
    fun getSuffix(adPlace: String): String? {
        return when (adPlace) {
            "finish" -> "_Finish"
            "coin_bonus" -> "_Coin_Bonus"
            "splash" -> "_OpenScreen"
            "unlock_new" -> "_NewCard"
            "unlock" -> "_SpecialCard"
            "my_work_continue" -> "_MyWork_Continue"
            "continue" -> "_Continue"
            "back" -> "_Back"
            "hint" -> "_Hint"
            "achievement" -> "_Achievement"
            else -> null
        }
    }

    /**
     * For "max" placements the wrappers are ignored and RewardAdHelper.isEnabled decides; e.g.
     * "hint" with reward source "max" asks RewardAdHelper.isEnabled("hint"). Otherwise the answer
     * is whether any AdMob wrapper has an ad ready.
     */
    @JvmStatic
    fun canShowAd(activity: Activity, adType: String, wrappers: List<AdType>): Boolean {
        return if (isMaxSource(adType)) {
            RewardAdHelper.isEnabled(adType)
        } else {
            hasReadyAd(activity, wrappers)
        }
    }

    /**
     * Checks wrappers in list order and returns true at the first one with a ready ad; an empty
     * list, or one holding only kinds not matched below, gives false. App-open readiness comes
     * from appOpenManager.canShow; the other kinds depend on AdManager's caches.
     */
    @JvmStatic
    fun hasReadyAd(activity: Activity, adWrappers: List<AdType>): Boolean {
        for (w in adWrappers) {
            when (w.type) {
                AdKind.AD_TYPE_ADMOB_APP_OPEN_AD -> {
                    // If the application is not a PaintingApplication or has no appOpenManager,
                    // the ?. chain yields null and == true counts the wrapper as not ready.
                    val app = activity.application as? PaintingApplication
                    if (app?.appOpenManager?.canShow(w.adId) == true) return true
                }
                AdKind.AD_TYPE_ADMOB_REWARD_INS_AD -> {
                    // Rewarded-interstitial and native ads count only when AdSettings.adEnabled is
                    // set. Interstitial and rewarded readiness do not check it here.
                    if (AdSettings.adEnabled && pluginManager.rewardedInterstitialAds[w.adId] != null) return true
                }
                AdKind.AD_TYPE_ADMOB_INS_AD -> {
                    // Interstitial readiness is asked of AdManager.isInterstitialReady rather than
                    // read from a map like the other kinds.
                    if (pluginManager.isInterstitialReady(w.adId)) return true
                }
                AdKind.AD_TYPE_ADMOB_REWARD_AD -> {
                    if (pluginManager.rewardedAds[w.adId] != null) return true
                }
                AdKind.AD_TYPE_ADMOB_NATIVE_AD -> {
                    if (AdSettings.adEnabled && pluginManager.nativeAds[w.adId] != null) return true
                }
                else -> {}
            }
        }
        return false
    }

    /**
     * Unlike hasReadyAd, only the first wrapper is examined. With [interstitial not ready,
     * rewarded ready] this returns false, while hasReadyAd returns true.
     */
    @JvmStatic
    fun hasReadyFirstAd(activity: Activity, adWrappers: List<AdType>): Boolean {
        if (adWrappers.isEmpty()) return false
        val first = adWrappers[0]
        return when (first.type) {
            AdKind.AD_TYPE_ADMOB_APP_OPEN_AD -> {
                (activity.application as? PaintingApplication)?.appOpenManager?.canShow(first.adId) == true
            }
            AdKind.AD_TYPE_ADMOB_REWARD_INS_AD -> AdSettings.adEnabled && pluginManager.rewardedInterstitialAds[first.adId] != null
            AdKind.AD_TYPE_ADMOB_INS_AD -> pluginManager.isInterstitialReady(first.adId)
            AdKind.AD_TYPE_ADMOB_REWARD_AD -> pluginManager.rewardedAds[first.adId] != null
            AdKind.AD_TYPE_ADMOB_NATIVE_AD -> AdSettings.adEnabled && pluginManager.nativeAds[first.adId] != null
            else -> false
        }
    }

    /**
     * Starts a load and shows nothing. For "max" placements RewardAdHelper.load always gets force
     * = true, and force here only sets showLoading. For AdMob, force becomes preloadInterstitial's
     * forceLoad, which matters only for rewarded wrappers while ads are disabled.
     */
    @JvmStatic
    fun showAdForPlace(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) {
        if (isMaxSource(adType)) {
            RewardAdHelper.load(activity, adType, showLoading = force, force = true)
            return
        }
        preloadInterstitial(activity, adType, wrappers, force)
    }

    /**
     * Shows the hint ad right away when one is ready; otherwise starts loading it and
     * returns a running wait timer while the loading indicator is shown.
     */
    @JvmStatic
    fun requestHintAd(activity: Activity, fragment: Fragment?, callback: AdCallback?): AdCountdownTimer? {
        // The hint placement always uses PaintingTaskActivity.adLocationHint, the same list
        // showHintFallback passes on.
        val wrappers = PaintingTaskActivity.adLocationHint
        // When an ad is ready it is shown through showHintFallback and no timer is made, so
        // callers get null in that case.
        if (canShowAd(activity, "hint", wrappers)) {
            showHintFallback(activity, callback)
            return null
        }
        // force = true means rewarded wrappers load even while AdSettings.adEnabled is off, and
        // for a "max" source RewardAdHelper is asked to show its loading state.
        showAdForPlace(activity, "hint", wrappers, true)
        if (isMaxSource("hint")) {
            RewardAdHelper.trackEvent(callback, "hint")
        }
        // The timer receives the fragment and callback; it is started before the loading indicator
        // is shown and handed back to the caller.
        val timer = AdCountdownTimer(activity, fragment, callback)
        timer.start()
        // A fragment that is a LoadingHost takes priority over the activity. The is check alone is
        // already false for null.
        if (fragment != null && fragment is LoadingHost) {
            fragment.showLoading()
        } else if (activity is LoadingHost) {
            activity.showLoading()
        }
        return timer
    }

    /**
     * Shows through showOrRequest; the "ad_hint" skip count is reset and "RewardVideo_Hint_show"
     * is logged whatever showOrRequest returns.
     */
    @JvmStatic
    fun showHintFallback(activity: Activity, callback: AdCallback?) {
        if (isMaxSource("hint")) {
            RewardAdHelper.trackEvent(callback, "hint")
        }
        showOrRequest(activity, "hint", PaintingTaskActivity.adLocationHint, callback)
        AdPrefs.resetSkipCount("ad_hint")
        Analytics.logEvent("RewardVideo_Hint_show")
    }

    /**
     * Loads all ad kinds despite the name. AdLoader decides which wrapper to request and when;
     * this listener only turns one wrapper into a load call, reports through loadResult, and logs
     * the request outcome.
     */
    @JvmStatic
    fun preloadInterstitial(activity: Activity, adPlace: String, adWrappers: List<AdType>, forceLoad: Boolean) {
        val loader = AdLoader(adWrappers).apply {
            listener = object : AdLoader.AdLoadListener {
                override fun requestAd(wrapper: AdType?, loadResult: AdLoadResult) {
                    wrapper?.type.toString()
                    // A null wrapper is reported straight back as an error so the loader does not
                    // wait on it.
                    if (wrapper == null) {
                        loadResult.onError("No ad wrapper")
                        return
                    }
                    when (wrapper.type) {
                        AdKind.AD_TYPE_ADMOB_APP_OPEN_AD -> {
                            val app = activity.application as? PaintingApplication
                            // When the cast fails or appOpenManager is null, this branch makes no
                            // call on loadResult.
                            if (app != null) {
                                val adId = wrapper.adId
                                app.appOpenManager?.load(object : AdManager.AdCallback2() {
                                    // The app-open manager's callback results are forwarded
                                    // unchanged into loadResult.
                                    override fun onAdLoaded(ad: Any?) = loadResult.onResult(ad)
                                    override fun onAdFailed(error: String?) = loadResult.onError(error)
                                }, adId)
                            }
                        }
                        // This branch, like the native one, hands the load to AdManager and makes
                        // no call on loadResult itself.
                        AdKind.AD_TYPE_ADMOB_REWARD_INS_AD -> {
                            val controller = pluginManager
                            // Same context order as getCachedString: the ContextRef context first,
                            // then the application, with a NullPointerException from !! if both
                            // are null.
                            val context = ContextRef.contextRef?.get()
                                ?: PaintingApplication.instance!!
                            controller.loadRewardedInterstitialAd(context, wrapper.adId, false)
                        }
                        AdKind.AD_TYPE_ADMOB_INS_AD -> {
                            Bundle()
                            val request = AdRequest.Builder().build()
                            val controller = pluginManager
                            val context = ContextRef.contextRef?.get()
                                ?: PaintingApplication.instance!!
                            val adId = wrapper.adId
                            // An empty ad id writes a log line and reports an error to
                            // loadResult.
                            if (!TextUtils.isEmpty(adId)) {
                                // With ads disabled, controller.reset() runs before the error is
                                // reported, whatever the ad id.
                                if (!AdSettings.adEnabled) {
                                    controller.reset()
                                    loadResult.onError("Ad Not Enabled")
                                } else if (!TextUtils.isEmpty(adId)) {
                                    // An interstitial already held by AdManager is reported as
                                    // loaded at once, with no new request.
                                    val ad = controller.interstitialAds[adId]
                                    if (ad != null) {
                                        loadResult.onAdLoaded(ad)
                                    } else {
                                        // Loads with the application context;
                                        // InterstitialAdLoadListener receives the controller,
                                        // loadResult and ad id for the outcome.
                                        InterstitialAd.load(
                                            context.applicationContext, adId, request,
                                            InterstitialAdLoadListener(controller, loadResult, adId)
                                        )
                                    }
                                } else {
                                    loadResult.onError("context or admob_ad_unit_id is null")
                                }
                            } else {
                                Log.e("MADAdController", "preLoadInterstitialAd: $adId")
                                loadResult.onError("context or admob_ad_unit_id is null")
                            }
                        }
                        AdKind.AD_TYPE_ADMOB_REWARD_AD -> {
                            Bundle()
                            val request = AdRequest.Builder().build()
                            val controller = pluginManager
                            val adId = wrapper.adId
                            // Skipped only when ads are disabled and the load is not forced. For
                            // example, adEnabled false with forceLoad false reports "No need to
                            // load ad <id>", while requestHintAd's forced call loads anyway.
                            if (!AdSettings.adEnabled && !forceLoad) {
                                loadResult.onError("No need to load ad $adId")
                            } else {
                                // Unlike the interstitial branch, this does not look in
                                // controller.rewardedAds first, so each call issues a new request,
                                // using the activity as context.
                                RewardedAd.load(
                                    activity, adId, request,
                                    RewardedAdLoadListener(activity, loadResult, controller, adId)
                                )
                                if (AdSettings.debugLog) {
                                    PluginLogger.log("rv $adId")
                                }
                            }
                        }
                        AdKind.AD_TYPE_ADMOB_NATIVE_AD -> {
                            val controller = pluginManager
                            val context = ContextRef.contextRef?.get()
                                ?: PaintingApplication.instance!!
                            val adId = wrapper.adId
                            // The load call runs while holding the AdManager instance's monitor;
                            // an empty ad id skips the load.
                            synchronized(controller) {
                                if (!TextUtils.isEmpty(adId)) {
                                    controller.loadNativeAd(context, adId, true)
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // Logs "Inter<suffix>_Request" with result "fail", e.g. adPlace "continue" gives
                // "Inter_Continue_Request". A placement without a suffix logs nothing.
                override fun onFail() {
                    val suffix = getSuffix(adPlace)
                    if (suffix != null) {
                        Analytics.logEvent(bundleOf(
                            "result" to "fail",
                            "adType" to "admob"
                        ), "Inter${suffix}_Request")
                    }
                }

                // Same event name as onFail with result "success"; adType is "admob" in both.
                override fun onSuccess(adInstance: Any?, wrapper: AdType?) {
                    wrapper?.type.toString()
                    val suffix = getSuffix(adPlace)
                    if (suffix != null) {
                        Analytics.logEvent(bundleOf(
                            "result" to "success",
                            "adType" to "admob"
                        ), "Inter${suffix}_Request")
                    }
                }
            }
        }
        // preloadInterstitial returns as soon as loading starts; here the outcome shows up only in
        // the analytics events above.
        loader.load()
    }

    /**
     * Same as preloadInterstitial with forceLoad false, so rewarded wrappers are not loaded while
     * AdSettings.adEnabled is off.
     */
    @JvmStatic
    fun preloadWithoutRetry(activity: Activity, adPlace: String, adWrappers: List<AdType>) {
        preloadInterstitial(activity, adPlace, adWrappers, forceLoad = false)
    }

    /**
     * Walks wrappers in order and returns true at the first app-open, interstitial or rewarded
     * wrapper that goes ahead; rewarded-interstitial and native wrappers are passed over. Returns
     * false when none does, including for an empty list.
     */
    @JvmStatic
    fun showAd(activity: Activity, adPlace: String, adWrappers: List<AdType>, callback: AdCallback?): Boolean {
        // Forwards every event to callback (nothing happens for a null callback) and also logs
        // "Inter<suffix>_Click" on clicks.
        val wrapped = object : AdCallback() {
            override fun onAdLoaded(ad: Any?) { callback?.onAdLoaded(ad) }
            override fun onAdFailed(error: String?) { callback?.onAdFailed(error) }
            override fun onAdError(code: Int, msg: String?) { callback?.onAdError(code, msg) }
            override fun onAdShown() { callback?.onAdShown() }
            override fun onAdClicked() {
                callback?.onAdClicked()
                val suffix = getSuffix(adPlace)
                if (suffix != null) {
                    Analytics.logEvent(bundleOf("adType" to "admob"), "Inter${suffix}_Click")
                }
            }
            override fun onAdDismissed() { callback?.onAdDismissed() }
            override fun onAdClosed() { callback?.onAdClosed() }
            override fun onAdRewarded() { callback?.onAdRewarded() }
        }
        for (w in adWrappers) {
            when (w.type) {
                AdKind.AD_TYPE_ADMOB_APP_OPEN_AD -> {
                    val appCast = activity.application as? PaintingApplication
                    // showAppOpenAd's false, or a null from the ?. chain, moves on to the next
                    // wrapper.
                    if (appCast?.showAppOpenAd(wrapped, w.adId) == true) return true
                }
                AdKind.AD_TYPE_ADMOB_INS_AD -> {
                    // The show event is logged only after showInterstitial reports that it showed.
                    if (pluginManager.showInterstitial(activity, w.adId, wrapped)) {
                        val suffix = getSuffix(adPlace)
                        if (suffix != null) {
                            Analytics.logEvent(bundleOf("adType" to "admob"), "Inter${suffix}_Show")
                        }
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        return true
                    }
                }
                AdKind.AD_TYPE_ADMOB_REWARD_AD -> {
                    val controller = pluginManager
                    // A cached rewarded ad for this id leads to a new RewardedAd.load, and true is
                    // returned as soon as that request starts, before any ad appears.
                    if (controller.rewardedAds[w.adId] != null) {
                        Bundle()
                        val adRequest = AdRequest.Builder().build()
                        val adId = w.adId
                        // The original callback is handed over, not the wrapped one
                        RewardedAd.load(activity, adId, adRequest, RewardedAdShowListener(activity, callback, controller, adId))
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        return true
                    }
                }
                else -> {}
            }
        }
        return false
    }

    /**
     * Like showAd, but the activity comes from the fragment (false when it is not attached) and
     * only app-open and interstitial wrappers are tried. This wrapper callback does not forward
     * onAdError the way showAd's does.
     */
    @JvmStatic
    fun showFragmentAd(fragment: Fragment, adPlace: String, adWrappers: List<AdType>, callback: AdCallback?): Boolean {
        val activity = fragment.activity ?: return false
        val wrapped = object : AdCallback() {
            override fun onAdLoaded(ad: Any?) { callback?.onAdLoaded(ad) }
            override fun onAdFailed(error: String?) { callback?.onAdFailed(error) }
            override fun onAdShown() { callback?.onAdShown() }
            override fun onAdClicked() {
                callback?.onAdClicked()
                val suffix = getSuffix(adPlace)
                if (suffix != null) {
                    Analytics.logEvent(bundleOf("adType" to "admob"), "Inter${suffix}_Click")
                }
            }
            override fun onAdDismissed() { callback?.onAdDismissed() }
            override fun onAdClosed() { callback?.onAdClosed() }
            override fun onAdRewarded() { callback?.onAdRewarded() }
        }
        for (w in adWrappers) {
            when (w.type) {
                AdKind.AD_TYPE_ADMOB_APP_OPEN_AD -> {
                    val appCast = activity.application as? PaintingApplication
                    if (appCast?.showAppOpenAd(wrapped, w.adId) == true) return true
                }
                AdKind.AD_TYPE_ADMOB_INS_AD -> {
                    if (pluginManager.showInterstitial(activity, w.adId, wrapped)) {
                        val suffix = getSuffix(adPlace)
                        if (suffix != null) {
                            Analytics.logEvent(bundleOf("adType" to "admob"), "Inter${suffix}_Show")
                        }
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        if ("".isNotEmpty()) {
                            logAdMessage("")
                        }
                        return true
                    }
                }
                else -> false
            }
        }
        return false
    }

    /**
     * For "max" placements RewardAdHelper.show is called and true is returned regardless of its
     * outcome; otherwise the result is showAd's.
     */
    @JvmStatic
    fun showOrRequest(activity: Activity, adType: String, wrappers: List<AdType>, callback: AdCallback?): Boolean {
        if (isMaxSource(adType)) {
            RewardAdHelper.show(callback, adType, true)
            return true
        }
        return showAd(activity, adType, wrappers, callback)
    }

    /** Whether the placement is served through MAX mediation according to remote config. */
    @JvmStatic
    fun isMaxSource(adType: String): Boolean {
        // useAdmobOnly short-circuits before remote config is read.
        if (PaintingApplication.useAdmobOnly) {
            return false
        }
        val manager = FirebaseRemoteConfigManager.getInstance()
        // For "banner" a missing default yields "ads", which is not "max", so the answer is false
        // without a remote lookup.
        val source = if (adType == "banner") {
            if (!manager.defaults.containsKey("mediation_source_banner")) {
                "ads"
            } else {
                manager.getString(
                    "mediation_source_banner",
                    manager.defaults["mediation_source_banner"] as String
                )
            }
        } else {
            // The listed reward placements use the reward mediation source; all others, such as
            // "finish", "continue" or "back", use the interstitial source. For example, "hint"
            // reads getRewardMediationSource().
            when (adType) {
                "coin_bonus", "unlock", "playing_time", "hint", "daily_quest", "remove_watermark", "achievement" ->
                    manager.getRewardMediationSource()
                else -> manager.getInterstitialMediationSource()
            }
        }
        // Exact, case-sensitive match: only the string "max" selects RewardAdHelper.
        return "max" == source
    }

    // The same rules under the names that callers use for them.
    @JvmField
    val instance = this

    /**
     * All four names call getCachedString, so each returns an empty string for a key with no
     * string resource.
     */
    @JvmStatic fun getAdId(key: String) = getCachedString(key)
    @JvmStatic fun getAdLocation(key: String) = getCachedString(key)
    @JvmStatic fun getAdUnitKey(key: String) = getCachedString(key)
    @JvmStatic fun getAdUnits(key: String) = getCachedString(key)

    /**
     * Each of these returns isMaxSource's answer, so, for example, isAdRemoved("hint") is true
     * exactly when "hint" is served through RewardAdHelper.
     */
    @JvmStatic fun isBlocked(adType: String) = isMaxSource(adType)
    @JvmStatic fun isHighCpmEnabled(adType: String) = isMaxSource(adType)
    @JvmStatic fun isEnabled(adType: String) = isMaxSource(adType)
    @JvmStatic fun isAdEnabled(adType: String) = isMaxSource(adType)
    @JvmStatic fun useRemoteAdConfig(adType: String) = isMaxSource(adType)
    @JvmStatic fun preferRewardedAd(adType: String) = isMaxSource(adType)
    @JvmStatic fun useRewardAd(adType: String) = isMaxSource(adType)
    @JvmStatic fun usesRewardAdHelper(adType: String) = isMaxSource(adType)
    @JvmStatic fun isRewardedEnabled(adType: String) = isMaxSource(adType)
    @JvmStatic fun isAdRemoved(adType: String) = isMaxSource(adType)
    fun useRewardVideo(adType: String) = isMaxSource(adType)

    /** Whether the placement's MAX ad is ready. */
    @JvmStatic fun isAdReady(adType: String) = RewardAdHelper.isReady(adType)
    @JvmStatic fun isAdLoaded(adType: String) = RewardAdHelper.isReady(adType)
    @JvmStatic fun isReady(adType: String) = RewardAdHelper.isReady(adType)
    @JvmStatic fun isAvailable(adType: String) = RewardAdHelper.isReady(adType)
    @JvmStatic fun hasCache(adType: String) = RewardAdHelper.isReady(adType)
    /**
     * This one-argument canShowAd asks RewardAdHelper.isReady, while the three-argument canShowAd
     * asks RewardAdHelper.isEnabled for "max" placements.
     */
    @JvmStatic fun canShowAd(adType: String) = RewardAdHelper.isReady(adType)

    /**
     * All of these return hasReadyAd's answer: true when any wrapper has a ready ad.
     */
    @JvmStatic fun canShow(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    @JvmStatic fun isAdReady(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    @JvmStatic fun isAdLoaded(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    @JvmStatic fun hasAd(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    @JvmStatic fun hasAdReady(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    @JvmStatic fun isAdAvailable(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    fun isAvailable(activity: Activity, wrappers: List<AdType>) = hasReadyAd(activity, wrappers)
    fun tryUnlock(activity: Activity, adType: String, wrappers: List<AdType>) = canShowAd(activity, adType, wrappers)

    /**
     * All eleven forward to showAdForPlace, which starts a load and shows nothing; e.g.
     * showHint(activity, "hint", wrappers, true) only loads the hint ad.
     */
    @JvmStatic fun loadAd(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun preloadAd(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun preload(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun load(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun prepareAd(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun init(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    /**
     * A Boolean last argument selects this overload; a callback, or null (which cannot be a
     * non-null Boolean), selects the showAd that actually shows.
     */
    @JvmStatic fun showAd(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun showHint(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun showRewardAd(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun showAdDetail(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)
    @JvmStatic fun showAdList(activity: Activity, adType: String, wrappers: List<AdType>, force: Boolean) = showAdForPlace(activity, adType, wrappers, force)

    /**
     * All three start preloadWithoutRetry, so closeAd also begins a load.
     */
    @JvmStatic fun reloadAd(helper: HintAdHelper, activity: Activity, adType: String, wrappers: List<AdType>) = preloadWithoutRetry(activity, adType, wrappers)
    @JvmStatic fun preload(helper: HintAdHelper, activity: Activity, adType: String, wrappers: List<AdType>) = preloadWithoutRetry(activity, adType, wrappers)
    @JvmStatic fun closeAd(activity: Activity, adType: String, wrappers: List<AdType>) = preloadWithoutRetry(activity, adType, wrappers)

    /**
     * Each returns showAd's result: true when an ad was shown or a rewarded load was started.
     */
    @JvmStatic fun show(activity: Activity, adType: String, wrappers: List<AdType>, callback: AdCallback?) = showAd(activity, adType, wrappers, callback)
    @JvmStatic fun showRewardAd(activity: Activity, adType: String, wrappers: List<AdType>, callback: AdCallback?) = showAd(activity, adType, wrappers, callback)
    @JvmStatic fun showRewardAdWithCallback(activity: Activity, adType: String, wrappers: List<AdType>, callback: AdCallback?) = showAd(activity, adType, wrappers, callback)
    @JvmStatic fun showAdFromFragment(fragment: Fragment, adType: String, wrappers: List<AdType>, callback: AdCallback?) = showFragmentAd(fragment, adType, wrappers, callback)

    @JvmStatic fun createTimer(activity: Activity, fragment: Fragment?, callback: AdCallback?) = requestHintAd(activity, fragment, callback)
    @JvmStatic fun loadAndShow(activity: Activity, fragment: Fragment?, callback: AdCallback?) = requestHintAd(activity, fragment, callback)
    fun updateHintCount(activity: Activity, fragment: Fragment?, callback: AdCallback?) = requestHintAd(activity, fragment, callback)
}
