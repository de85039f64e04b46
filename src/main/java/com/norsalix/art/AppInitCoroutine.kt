/*
 * Runs the app's startup sequence for a PaintingApplication: it sets up attribution and ad SDKs,
 * fills the config cache, classifies the device, writes first-open and upgrade preferences, fills
 * analytics and API fields, opens the database and detects the country. After a 5 s suspension it
 * may log a second-day event. The steps share state through PaintingApplication's companion flags
 * (isFreshInstall, isLegacyDevice, isLowEndDevice, totalMemoryGb), so order matters. Device
 * classification must run before the ad setup, because AdEnvironment.isLowDevice copies the
 * low-end flag and legacy devices skip the AppLovin and Amazon initialisation. The function
 * suspends only at the final delay.
 */
package com.norsalix.art

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.facebook.applinks.AppLinkData
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdEnvironment
import com.ixvonix.lib.AdLifecycleListener
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ApiParams
import com.ixvonix.lib.AppDatabaseDriver
import com.ixvonix.lib.AppLinkHandler
import com.ixvonix.lib.ConfigCache
import com.ixvonix.lib.CountryChecker
import com.ixvonix.lib.CountryObserver
import com.ixvonix.lib.CountryTask
import com.ixvonix.lib.DelegatingCallback2
import com.ixvonix.lib.DelegatingCallback3
import com.ixvonix.lib.ErrorReporterAdapter
import com.ixvonix.lib.ErrorReporterHolder
import com.ixvonix.lib.InitTasks
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.NonFatalErrorReporter
import com.ixvonix.lib.PaidEventHelper
import com.ixvonix.lib.PromotionManager
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.StorageHelper
import com.ixvonix.lib.StringTable
import com.ixvonix.lib.UidHelper
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskView
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.smaato.sdk.core.SmaatoSdk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/**
 * Everything before the delay runs straight through on the caller's coroutine. The steps after it
 * run 5 s later, and only if the coroutine has not been cancelled, since delay throws
 * CancellationException on cancellation.
 */
suspend fun runAppInit(app: PaintingApplication) {
    val facebookAppId = app.getString(R.string.facebook_app_id)
    // The deferred app link is fetched only when the facebook_app_id string resource is not blank.
    if (facebookAppId.isNotBlank()) {
        val appLinkInstance = AppLinkHandler(app)
        AppLinkData.fetchDeferredAppLinkData(app.applicationContext, appLinkInstance)
    }
    if ("YOUR_SMAATO_PUBLISHER_ID".isNotBlank()) {
        SmaatoSdk.init(app, "YOUR_SMAATO_PUBLISHER_ID")
    }

    val pobApp = POBApplicationInfo()
    // The URL constructor throws MalformedURLException on a bad spec. The exception is swallowed,
    // so storeURL stays unset and setApplicationInfo still runs.
    try {
        pobApp.storeURL = URL("https://play.google.com/store/apps/details?id=com.norsalix.art.coloring.color.number.paint.skull")
    } catch (e: MalformedURLException) {
    }
    OpenWrapSDK.setApplicationInfo(pobApp)

    val adjustConfig = AdjustConfig(app.applicationContext, "YOUR_ADJUST_APP_TOKEN", "production")
    adjustConfig.setOnAttributionChangedListener(DelegatingCallback3(app, 8))
    adjustConfig.setOnDeeplinkResponseListener(DelegatingCallback2(app, 9))
    Adjust.onCreate(adjustConfig)

    val appCtx = app.applicationContext
    // For each cached key, opens the SharedPreferences file of that name and stores it under the
    // same key in ConfigCache.values.
    for (key in ConfigCache.keys) {
        val cachedValues = ConfigCache.values
        // Each write holds the values lock.
        synchronized(cachedValues) {
            cachedValues[key] = appCtx.getSharedPreferences(key, Context.MODE_PRIVATE)
        }
    }

    // Checked only on devices with at most 1 GB of total memory that the legacy list did not
    // already match.
    val devices = arrayListOf(
        "HWDRA-MG", "HWBG2", "Multilaser_E", "Multilaser_E_Lite",
        "ML-JI22-M7SQC_Plus", "ML-JI07-M7S-LITE", "pettyl", "j4corelte",
        "tiare", "mmh6lm",
        "A7_WF", "fortuna3gdtv", "fortunalte", "titan_udstv"
    )
    // Matched case-insensitively against Build.DEVICE. A match marks the device both legacy and
    // low-end.
    val legacyDevices = arrayListOf(
        "HWDRA-MG", "HWBG2",
        "pokerp", "pettyl", "ali", "ali_n", "fiji", "aljeter", "jeter", "aljeter_n",
        "channel", "albus", "potter", "potter_nt", "potter_n", "sanders",
        "sanders_n", "sanders_nt", "montana", "montana_n", "titan_udstv",
        "titan_umts", "titan_umtsds", "falcon_cdma", "falcon_umts", "falcon_umtsds",
        "addison", "ahannah", "hannah", "rhannah",
        "VLE5", "VLE5A", "tiare",
        "NE1", "Multilaser_E", "Multilaser_E_Lite", "ML-TI-MS40G", "j4corelte",
        "fortuna3g", "fortuna3gdtv", "fortunalte", "fortunave3g",
        "grandprimevelteltn", "grandprimeve3g", "grandprimeve3gdtv",
        "bali", "IRM_sprout", "blackjack", "B130DL", "B131DL", "Z6252", "Z6251",
        "AKT", "Apollo_8_4G_TMO", "austin", "ellis", "M0176_ND", "DKT",
        "SV55216", "Jupiter", "Bangkok_TF", "tonga", "Stratus_C7"
    )

    // Stops at the first match. Both flags are only ever set to true here, never cleared.
    for (item in legacyDevices) {
        if (item.equals(Build.DEVICE, ignoreCase = true)) {
            PaintingApplication.isLegacyDevice = true
            PaintingApplication.isLowEndDevice = true
            break
        }
    }

    // A legacy match on a low-memory device skips the memory report below
    run memoryCheck@{
        // Stays "NaN" when ActivityManager is unavailable or anything in the block throws, and
        // that value is still reported below.
        var memDesc = "NaN"
        try {
            val screenWidth = PaintingTaskView.getScreenWidth(app)
            // maxMemory is the heap limit in bytes, converted here to MB. For example, a 256 MB
            // heap on a 720 px wide screen meets both limits and marks the device low-end.
            val memoryMB = Runtime.getRuntime().maxMemory() / 1024 / 1024
            if (screenWidth <= 770 && memoryMB <= 384L) {
                PaintingApplication.isLowEndDevice = true
            }

            val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager == null) {
                memDesc = "NaN"
            } else {
                val minfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(minfo)
                // Converts total RAM from bytes to GiB. For example, 3,221,225,472 bytes gives
                // 3.0.
                PaintingApplication.totalMemoryGb =
                    minfo.totalMem.toFloat() / 1024f / 1024f / 1024f
                if (PaintingApplication.totalMemoryGb < 1.5)
                    PaintingApplication.isLowEndDevice = true
                // When the override key exists, its stored value replaces every low-end decision
                // made above, in either direction.
                if (PrefsUtil.getPrefs().contains("prefForceLowDevice")) {
                    PaintingApplication.isLowEndDevice =
                        PrefsUtil.getPrefs(app.applicationContext).getBoolean("prefForceLowDevice", false)
                }

                // Only runs when the name list above did not already mark the device legacy.
                if (PaintingApplication.totalMemoryGb <= 1f && !PaintingApplication.isLegacyDevice) {
                    for (item in devices) {
                        if (item.equals(Build.DEVICE, ignoreCase = true)) {
                            PaintingApplication.isLegacyDevice = true
                            return@memoryCheck
                        }
                    }
                }

                when {
                    // The first upper bound that holds wins. For example, 1.8 GB falls through to
                    // "2G", 4.6 GB gives "5G", and anything above 5 GB gives "BigThan5G".
                    PaintingApplication.totalMemoryGb <= 1f -> memDesc = "1G"
                    PaintingApplication.totalMemoryGb <= 1.5 -> memDesc = "1_5G"
                    PaintingApplication.totalMemoryGb <= 2f -> memDesc = "2G"
                    PaintingApplication.totalMemoryGb <= 2.5 -> memDesc = "2_5G"
                    PaintingApplication.totalMemoryGb <= 3f -> memDesc = "3G"
                    PaintingApplication.totalMemoryGb <= 3.5 -> memDesc = "3_5G"
                    PaintingApplication.totalMemoryGb <= 4f -> memDesc = "4G"
                    PaintingApplication.totalMemoryGb <= 5f -> memDesc = "5G"
                    else -> memDesc = "BigThan5G"
                }
            }
        } catch (e: Exception) {
            // Sampled reporting. The ratio comes from remote config, falling back to its default.
            // Zero or negative means 100. The exception is recorded when the ratio exceeds a
            // random 0–99, so a ratio of 25 records about a quarter of the time and 100 records
            // every time.
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            memDesc = "NaN"
        }
        // Sets a user property and logs an event named after the bucket, for example Mem_2G.
        FirebaseAnalytics.getInstance(app).setUserProperty("totalMemory", memDesc)
        FirebaseAnalytics.getInstance(app).logEvent("Mem_$memDesc", null)
    }
    val resources = app.resources
    resources?.getString(R.string.app_name)

    if (ModuleFlags.showAdIdToast) {
        AdEnvironment.showAdId = true
        AdSettings.showAdId = true
    }
    val adEnable = ModuleFlags.ad_enable
    AdSettings.adEnabled = adEnable
    // With ads disabled, AdManager's instance is cleared.
    if (!adEnable) {
        AdManager.instance.clear()
    }
    // The as-cast throws ClassCastException if the listener is not an OnPaidEventListener.
    AdSettings.paidEventListener = PaidEventHelper.listener as OnPaidEventListener
    // adOptOut is a lazy over FalseSupplier, so this condition is always true and providers are
    // always initialised.
    if (!PaintingApplication.adOptOut.value) {
        AdPrefs.initProviders(app.applicationContext)
    }
    AdEnvironment.lifecycleListener = AdLifecycleListener(app)
    // Must follow the memory check, which is where isLowEndDevice is decided.
    AdEnvironment.isLowDevice = PaintingApplication.isLowEndDevice
    // Legacy devices skip the AppLovin consent settings, the AppLovin SDK initialisation and the
    // Amazon registration.
    if (!PaintingApplication.isLegacyDevice) {
        // Each privacy call has its own catch, so a NullPointerException in the first does not
        // stop the second. Both are set before initializeSdk runs.
        try {
            AppLovinPrivacySettings.setHasUserConsent(true, app)
        } catch (exp: NullPointerException) {
            exp.printStackTrace()
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exp)
            }
        }
        try {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, app)
        } catch (exp: NullPointerException) {
            exp.printStackTrace()
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exp)
            }
        }
        AppLovinSdk.initializeSdk(app)
        AdRegistration.getInstance("YOUR_AMAZON_APP_ID", app)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }

    PromotionManager.getInstance(app.applicationContext).registerPromotion()

    // A stored code below 114 is replaced by 114. A nonzero stored code means an upgrade. For
    // example, stored 0 (fresh install) writes 114 with isUpgrade false. Stored 110 sets
    // isUpgrade, the country property and the version install time. Stored 114 skips the whole
    // block.
    val preVersionCode = PrefsUtil.getPrefs().getInt("paint_app_version_code", 0)
    if (114 > preVersionCode) {
        PrefsUtil.putInt(114, "paint_app_version_code")
        PaintingApplication.isUpgrade = 0 != preVersionCode
        if (PaintingApplication.isUpgrade) {
            Log.i("PaintingApp", "onUpgrade")
            val analytics = FirebaseAnalytics.getInstance(app)
            var upgradeCountry = "US"
            try {
                upgradeCountry = Locale.getDefault().country
            } catch (e: Exception) {
            }
            analytics.setUserProperty("country", upgradeCountry)
            PrefsUtil.putLong("paint_current_version_install_time", System.currentTimeMillis())
        }
    }

    // isFreshInstall was decided in onCreate from the stored version code before it was
    // overwritten above, so this branch still runs on the first launch.
    if (PaintingApplication.isFreshInstall) {
        Log.i("PaintingApp", "onFirstOpen")
        // This is the UUID that getDeviceUuid later parses.
        PrefsUtil.putString("prefDeviceUuid", UUID.randomUUID().toString())
        PrefsUtil.putBoolean("prefShowCompleteInLibraryDoAbTest", true)
        PrefsUtil.putBoolean("prefAnimEffectThumbnail", ModuleFlags.paintAnimEffect)
        PrefsUtil.putBoolean("prefStartPaintGuideShown", false)
        PrefsUtil.putBoolean("prefPaintGuideShown", false)
        PrefsUtil.putBoolean("prefHintGuideShown", false)

        StorageHelper.reset(app, "type_shared_preference")

        HalloweenPromotionActivity.promotionShownInSession = true
        val analytics = FirebaseAnalytics.getInstance(app)
        var firstOpenCountry = "US"
        try {
            firstOpenCountry = Locale.getDefault().country
        } catch (e: Exception) {
        }
        analytics.setUserProperty("country", firstOpenCountry)

        // Read back after the delay to decide on the second-day event.
        PrefsUtil.putLong("prefInstallTimestampMillis", System.currentTimeMillis())
        PrefsUtil.putInt(app, 3, "prefHighlightAreaPattern")
        PrefsUtil.putBoolean("prefFinishedVibration", ModuleFlags.vibrateDefaultValue)
        PrefsUtil.putBoolean("prefReportedAccumulateMaxRevenue", false)
    }

    Analytics.context = app.applicationContext
    // 86,400,000 ms is one day. Any full elapsed day marks the user "old". For example, 30 hours
    // gives 1, so "old"; 20 hours gives 0, so userType is left unchanged.
    if (((System.currentTimeMillis() - PaintingApplication.getInstallTime()) / 86400000).toInt() > 0) {
        Analytics.userType = "old"
    }
    val eventReport = Analytics.eventReport
    eventReport.packageName = app.packageName
    var reportCountry = "US"
    try {
        reportCountry = Locale.getDefault().country
    } catch (e: Exception) {
    }
    eventReport.country = reportCountry

    eventReport.version = 114
    val reportPrefs = app.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
    // Server reporting stays off unless the misc_prefs flag is set.
    Analytics.reportToServer = reportPrefs.getBoolean("prefEventReportToServer", false)
    val uid = UidHelper.getUid(app)
    eventReport.uid = uid
    // Every placement's skip-times counter is reset to 0 on each launch. A null pref name means
    // the placement has no counter.
    for (prefName in AdPrefs.placements) {
        val updatePrefName = AdPrefs.getSkipTimesPref(prefName)
        if (updatePrefName != null) {
            PrefsUtil.putInt(0, updatePrefName)
        }
    }

    val appContext = app.applicationContext
    RewardAdHelper.context = appContext
    ApiParams.packageName = appContext.packageName
    ApiParams.versionCode = 114.toString()
    ApiParams.appKey = "YOUR_SMARTCROSS_APP_KEY"

    // Opens PaintByNumberDB.db in the regular databases directory, because noBackupDirectory is
    // false.
    val factory: SupportSQLiteOpenHelper.Factory = FrameworkSQLiteOpenHelperFactory()
    val helper = factory.create(
        SupportSQLiteOpenHelper.Configuration.builder(appContext)
            .callback(AppDatabaseDriver.Callback())
            .name("PaintByNumberDB.db")
            .noBackupDirectory(false)
            .build()
    )
    AdEnvironment.database = AppDatabaseDriver(helper, null, 20)

    val pref = app.applicationContext.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
    // A second switch for showing ad ids, read from misc_prefs rather than from ModuleFlags.
    if (pref.getBoolean("prefShowAdId", false)) {
        AdEnvironment.showAdId = true
        AdSettings.showAdId = true
    }

    // The !! throws when no TelephonyManager is returned. That exception is caught and the empty
    // default remains.
    val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    var networkCountry: String? = ""
    try {
        networkCountry = telephonyManager!!.networkCountryIso
    } catch (e: Exception) {
    }
    // An empty or null network country falls back to the locale country. "US" remains only if
    // reading the locale throws.
    if (TextUtils.isEmpty(networkCountry)) {
        networkCountry = "US"
        try {
            networkCountry = Locale.getDefault().country
        } catch (e: Exception) {
        }
    }
    // Never null at this point, because a null value failed the isEmpty check and was replaced.
    // For example, "us" becomes "US".
    val countryCode = networkCountry!!.uppercase(Locale.ROOT)
    CountryChecker.isListedCountry = CountryChecker.countryCodes.contains(countryCode)
    // CountryTask runs on an IO thread, and its result goes to CountryObserver on the main thread
    // along with the code computed here. The subscription is not kept.
    val countrySource = Observable.fromCallable(CountryTask()).subscribeOn(Schedulers.io())
    countrySource.observeOn(AndroidSchedulers.mainThread()).subscribe(CountryObserver(countryCode))

    // From here on, the app receives its own activity callbacks, which drive Adjust pause and
    // resume and the started-activity count.
    app.registerActivityLifecycleCallbacks(app)

    // Reading value forces creation of the lazy AppDependencies.
    app.dependencies.value

    InitTasks.instance.run()

    ErrorReporterHolder.reporter = ErrorReporterAdapter(NonFatalErrorReporter)

    delay(5000L)

    val installPrefs = app.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
    val installTimestamp = installPrefs.getLong("prefInstallTimestampMillis", 0L)
    // Whole hours since the fresh-install timestamp. The event fires only from 24 up to, but not
    // including, 48 hours. For example, 30 h logs it. A missing timestamp of 0 gives a huge count,
    // so nothing is logged.
    val hoursSinceInstall = (System.currentTimeMillis() - installTimestamp) / 3600000
    if (24L <= hoursSinceInstall && hoursSinceInstall < 48L) {
        val name = StringTable.get(36)
        // An empty name from the string table skips logging.
        if (name.isNotEmpty()) {
            Analytics.logEvent(name)
        }
    }

    VipCouponList.init()

    PaidEventHelper.resetDefaultAmount(0f)
}
