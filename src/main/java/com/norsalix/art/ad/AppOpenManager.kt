package com.norsalix.art.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixvonix.lib.AdManager
import java.util.concurrent.TimeUnit

/**
 * Loads the app-open ads, one per ad id, and keeps them until shown or stale, and follows the
 * activity in front, on which PaintingApplication.showAppOpenAd shows one.
 */
class AppOpenManager(application: Application) : Application.ActivityLifecycleCallbacks {

    /** A loaded ad and when it was loaded. */
    class Holder(@JvmField val ad: AppOpenAd, @JvmField val loadTime: Long)

    private val context = application.applicationContext

    /** Set while an ad covers the screen. */
    var isShowingAd = false

    val adCache = HashMap<String, Holder>()
    private val loading = HashSet<String>()

    /** The activity in front; null while none is started. */
    var currentActivity: Activity? = null
        private set

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /** An ad for [adId] is loaded and younger than four hours (older ones are not shown). */
    fun canShow(adId: String): Boolean {
        val holder = adCache[adId] ?: return false
        return System.currentTimeMillis() - holder.loadTime < MAX_AGE_MS
    }

    /** Loads an ad for [adId] unless one is loading or ready; [callback] hears how it went. */
    fun load(callback: AdManager.AdCallback2?, adId: String) {
        if (adId in loading || canShow(adId)) return
        loading.add(adId)
        AppOpenAd.load(context, adId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                loading.remove(adId)
                adCache[adId] = Holder(ad, System.currentTimeMillis())
                callback?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading.remove(adId)
                adCache.remove(adId)
                callback?.onAdFailedToLoad(error.message)
            }
        })
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val MAX_AGE_MS = TimeUnit.HOURS.toMillis(4)
    }
}
