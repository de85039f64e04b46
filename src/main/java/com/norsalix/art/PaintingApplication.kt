/*
 * Application class that does per-process setup in onCreate. It gives non-main processes their own
 * WebView data directory, fills the context holders, detects a fresh install, configures the push
 * SDK and schedules local pushes. Once runAppInit registers it, it also serves as its own
 * ActivityLifecycleCallbacks. It counts started non-splash activities to detect when all have
 * stopped, which may queue a delayed notification. It also uses onTrimMemory to notice going to
 * the background, so an ad can be flagged on return. The AppHelper companion holds the
 * process-wide state: install times, device-class flags, the cached process name and ids, and lazy
 * feature flags.
 */
package com.norsalix.art

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.multidex.MultiDex
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.adjust.sdk.Adjust
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActivityTrackerHolder
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.AppDependencies
import com.ixvonix.lib.AppOpenAdCallback
import com.ixvonix.lib.ContextRef
import com.ixvonix.lib.EventConfig
import com.ixvonix.lib.LibraryTaskRepository
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.PushInitTask
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.ad.AppOpenManager
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskPreloadItem
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.worker.NotificationWorker
import com.smartcross.app.SmartCross
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.random.nextInt

class PaintingApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, for non-splash activities
     * only. Zero means none of them is started.
     */
    private var startedActivityCount = 0

    /**
     * Set when onTrimMemory reports the UI hidden, and cleared by the next activity start.
     */
    private var isInBackground: Boolean = false
    var appOpenManager: AppOpenManager? = null


    /**
     * Not built until runAppInit reads its value.
     */
    val dependencies = lazy { AppDependencies(this) }

    /**
     * Assigning in the initializer makes instance available even before onCreate. onCreate assigns
     * it again.
     */
    init {
        instance = this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so that secondary dex classes are loadable before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        val appCtx = applicationContext
        val processName = AppHelper.getProcessName(appCtx)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, each process using WebView needs its own data directory
            // suffix. Only processes other than the main package process set one, and failures go
            // through sampled reporting.
            if (packageName != processName) {
                processName?.let {
                    try {
                        WebView.setDataDirectorySuffix(it)
                    } catch (e: Exception) {
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val ratio = manager.getLong(
                            manager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
        }
        instance = this
        AppContextHolder.application = this
        ContextRef.contextRef = WeakReference(applicationContext)

        val prefs = PrefsUtil.getPrefs()
        val versionCode = prefs.getInt("paint_app_version_code", 0)
        // No stored version code means a fresh install. runAppInit writes the code later, so later
        // launches read a nonzero value.
        isFreshInstall = 0 == versionCode
        if (isFreshInstall) {
            // On a fresh install, both the first-install time and the current-version install time
            // start from the same moment.
            installTime = System.currentTimeMillis()
            PrefsUtil.putLong("paint_app_install_time", installTime)
            PrefsUtil.putLong("paint_current_version_install_time", installTime)
        }
        smartCrossInit()
        // The flag prevents a second reschedule within the same process.
        if (!LocalPushJobService.scheduled) {
            LocalPushJobService.scheduled = true
            LocalPushJobService.reschedule(this)
        }
        // Posted to the main looper, so it runs after onCreate has returned.
        Handler(mainLooper).post(PushInitTask(this, 27))
        appOpenManager = AppOpenManager(this)
    }

    private fun smartCrossInit() {
        val application: Application = this
        SmartCross.init(application.applicationContext)
        val config = SmartCross.getConfigInstance()
        config.signature = "YOUR_SMARTCROSS_APP_KEY"
        config.tag = ""
        config.count = R.drawable.ic_notification
        ContextCompat.getColor(application, R.color.notification_icon_color)
        config.id = ContextCompat.getColor(application, R.color.notification_button_color)
        config.level = R.mipmap.ic_launcher
        config.firstActivity = SplashActivity::class.java
        config.secondActivity = SplashActivity::class.java
        config.values = listOf(
            R.drawable.push_default_banner_1,
            R.drawable.push_default_banner_2,
            R.drawable.push_default_banner_3,
            R.drawable.push_default_banner_4,
            R.drawable.push_default_banner_5,
            R.drawable.push_default_banner_6
        ).toIntArray()

        val title = application.getString(R.string.push_default_title)
        val subtitle = application.getString(R.string.push_default_subtitle)
        config.label = title
        config.url = subtitle
        // Clearing the list first leaves exactly 112 and 115 even if the config object already
        // held entries.
        val blackListIds = listOf(112, 115).toIntArray()
        config.keys.clear()
        for (id in blackListIds) {
            config.keys.add(id)
        }

        ActivityTrackerHolder.instance.tracker = ActivityUtils
        val remoteConfig = FirebaseRemoteConfigManager.getInstance(application)
        if (remoteConfig.getBoolean(
                "push_not_cover_test",
                remoteConfig.defaults["push_not_cover_test"] as Boolean
            )
        ) {
            // Worked example: a time of 31,536,100 s modulo 31,536,000 (365 days in seconds) gives
            // version 100. The limit becomes TimeUnit.DAYS.toMinutes(1), which is 1440.
            val time = System.currentTimeMillis() / 1000
            val unit = TimeUnit.DAYS
            val value = time % unit.toSeconds(365)
            val pushConfig = SmartCross.getConfigInstance()
            pushConfig.version = value.toInt()
            pushConfig.enabled = true
            pushConfig.limit = unit.toMinutes(1).toInt()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityStarted(activity: Activity) {
        // Flags an ad only when returning from the background to a BaseActivity whose last resume
        // timestamp is set and more than 3,000 ms old.
        if (isInBackground && activity is BaseActivity) {
            if (BaseActivity.resumeTimestamp > 0 &&
                System.currentTimeMillis() - BaseActivity.resumeTimestamp > 3_000
            ) {
                BaseActivity.shouldShowAd = true
            }
        }
        isInBackground = false
        if (activity is PaintingTaskListActivity) {
            // The list activity's sync timer runs only while that activity is started.
            // onActivityStopped cancels it.
            activity.startSyncTimer()
        }
        if (activity !is SplashActivity) {
            startedActivityCount++
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is PaintingTaskListActivity) {
            activity.syncTimer?.cancel()
        }
        if (activity !is SplashActivity) {
            --startedActivityCount
            // Zero means the last non-splash activity has stopped.
            if (0 == startedActivityCount) {
                if (PrefsUtil.getPrefs().getInt("prefSpdCoinCount", 0) > 0) {
                    val calendar = Calendar.getInstance()
                    val sb = StringBuilder()
                    // Builds a year_month_day key. Calendar.MONTH is zero-based, hence the +1, and
                    // the parts are not zero-padded. Comparing this key with the stored one limits
                    // scheduling to once per calendar day.
                    sb.append(calendar[Calendar.YEAR]).append("_")
                        .append(calendar[Calendar.MONTH] + 1)
                        .append("_").append(calendar[Calendar.DATE])
                    val currentDate = sb.toString()
                    if (currentDate != PrefsUtil.getString("prefSpdNotificationDate", null)) {
                        PrefsUtil.putString("prefSpdNotificationDate", currentDate)
                        // The notification work runs 30 minutes after the app leaves view, and
                        // only while the coin count is positive.
                        val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                            .setInitialDelay(30, TimeUnit.MINUTES)
                            .build()
                        WorkManager.getInstance(this).enqueue(workRequest)
                        Analytics.logEvent("StPatrickEvent_Push_onCreate")
                    }
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * Glide failures are swallowed here, apart from sampled non-fatal reporting.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        try {
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, which is sent when the app's UI stops
        // being visible.
        if (level == 20) {
            isInBackground = true
            Analytics.setForeground(false)
        }
        try {
            Glide.get(this).trimMemory(level)
        } catch (e: Exception) {
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    /**
     * Returns true only when an ad was actually shown. If an ad is already showing or canShow
     * refuses, a load for adId is started and false is returned. With no current activity it
     * returns false without loading, after the callback has already been attached.
     */
    fun showAppOpenAd(callback: AdManager.AdCallback2?, adId: String): Boolean {

        val manager = appOpenManager ?: return false

        if (!manager.isShowingAd && manager.canShow(adId)) {
            val adCallback = AppOpenAdCallback(manager, adId, callback)
            // The !! throws if adCache has no entry for adId.
            val ad = manager.adCache[adId]!!.ad
            ad.fullScreenContentCallback = adCallback
            val activity = manager.currentActivity ?: return false
            ad.show(activity)
            return true
        } else {
            manager.load(null, adId)
        }
        return false
    }

    /**
     * Also reachable from Java as the instance field and the helper field.
     */
    companion object AppHelper {
        @JvmField
        var instance: PaintingApplication? = null

        /** The companion itself, for Java callers that reach it as a field. */
        @JvmField
        val helper: AppHelper = this

        /**
         * Null until the instance has been assigned.
         */
        val appContext: Context?
            get() = instance?.applicationContext

        @JvmField
        var isFreshInstall = false

        /**
         * True only when runAppInit found a stored, nonzero, older version code.
         */
        var isUpgrade = false

        /**
         * 记录第一次安装的时候的时间
         */
        @JvmField
        var installTime: Long = 0L

        /**
         * 是否是低端设备
         */
        @JvmField
        var isLowEndDevice = false
        /**
         * Set by runAppInit's device-name and memory checks. When true, the ad SDK setup there is
         * skipped.
         */
        var isLegacyDevice = false

        /** Ads come from AdMob alone, never through MAX mediation. */
        var useAdmobOnly = false

        /** Hides the shop entrance of the home tab. */
        var isShopHidden = false

        /**
         * Empty means the value has not been loaded yet in this process.
         */
        private var cachedVuid: String = ""

        /**
         * Shared mutable item that updatePreloadItem overwrites field by field.
         */
        var preloadItem = PaintingTaskPreloadItem()

        /** The home library's tabs, loaded from the splash on. */
        val taskList by lazy { LibraryTaskRepository() }

        val eventList: ArrayList<Pair<String, String>> = arrayListOf(
            Pair("Halloween", "KmWcXonF4A"),
            Pair("Thanksgiving", ""),
            Pair("Christmas", ""),
            Pair("Minions", ""),
            Pair("StoryEvent", "ZQIe6LhYEZ"),
            Pair("BadgeQuest", EventConfig.badgeQuestId)
        )

        /**
         * Cache for getProcessName. It stays empty after a failed lookup, so the lookup is retried
         * next time.
         */
        private var processName = ""

        /**
         * Stays -1 until runAppInit's memory check reads total RAM.
         */
        var totalMemoryGb = -1f

        /**
         * Evaluated once per process. Later changes in install days or flags are not seen.
         */
        private val recommendEnabled = lazy(RecommendSupplier)

        /**
         * Always false, because FalseSupplier returns false.
         */
        internal val adOptOut = lazy(FalseSupplier)

        /**
         * Looks for the running process entry whose pid matches this process. Failing that, it
         * reads the first line of /proc/<pid>/cmdline. Only a non-null result is cached.
         */
        fun getProcessName(context: Context): String? {
            if (processName.isNotEmpty()) {
                return processName
            }

            var pName: String?
            var bufferedReader: BufferedReader? = null
            try {
                val pid = android.os.Process.myPid()

                pName = run {
                    val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.runningAppProcesses?.let { it ->
                        for (processInfo in it) {
                            if (processInfo != null && processInfo.pid == pid) {
                                return@run processInfo.processName
                            }
                        }
                    }
                    null
                }

                if (TextUtils.isEmpty(pName)) {
                    val file = File("/proc/${android.os.Process.myPid()}/cmdline")
                    bufferedReader = BufferedReader(FileReader(file))
                    pName = bufferedReader.readLine()
                }
                // A null name makes the !! throw. The catch then returns null and leaves the cache
                // empty.
                processName = pName!!

            } catch (e: Exception) {
                pName = null
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (e: IOException) {
                    }
                }
            }

            return pName
        }

        /**
         * Reuses the stored UUID or creates and stores a new random one. UUID.fromString throws
         * IllegalArgumentException on a malformed stored string.
         */
        fun getDeviceUuid(): UUID {
            val uuid = PrefsUtil.getString("prefDeviceUuid", "")
            when {
                uuid.isNullOrEmpty() -> {
                    return UUID.randomUUID().also {
                        PrefsUtil.putString("prefDeviceUuid", it.toString())
                    }
                }

                else -> return UUID.fromString(uuid)
            }
        }

        /**
         * Takes the in-memory value first, then the stored install time. If both are 0, it reports
         * a non-fatal, returns 0, and retries the preference on the next call.
         */
        fun getInstallTime(): Long {
            if (0L == installTime) {
                installTime = PrefsUtil.getLong("paint_app_install_time")
                if (0L == installTime) {
                    Log.e("PaintingApp", "getInstallTime() Cannot get install time")
                    reportNonFatal("Cannot get install time")
                }
            }
            return installTime
        }

        fun getInstallDays(): Int {
            // Integer-divides the millis elapsed since getInstallTime by 3,600,000. For example,
            // 90,000,000 ms gives 25.
            return ((System.currentTimeMillis() - getInstallTime()) / 3600000L).toInt()
        }

        /**
         * 是否已经达到满足推荐的最低天数
         */
        fun isRecommendEnabled(): Boolean {
            return recommendEnabled.value
        }

        fun updatePreloadItem(
            gifUri: String?,
            img: String,
            designerName: String?,
            wallpaper: Boolean
        ) {
            preloadItem.gifUri = gifUri
            preloadItem.imageUri = img
            preloadItem.designerName = designerName
            preloadItem.wallpaper = wallpaper
        }

        /**
         * Applies the same sampled reporting as elsewhere: a remote ratio, with zero or negative
         * read as 100, compared against a random 0–99.
         */
        fun reportNonFatal(msg: String) {
            val e = RuntimeException(msg)
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        /**
         * Returns the cached value, then the stored one. If neither exists, it stores a new random
         * value from 0 to 9. The getter is synchronized on the companion, and the inner
         * synchronized block re-enters the same lock.
         */
        val deviceVuid: String
            @Synchronized get() {
                if (cachedVuid.isNotEmpty()) {
                    return cachedVuid
                }

                val saveVuid = PrefsUtil.getString("prefDeviceVuid", "")!!
                cachedVuid = saveVuid
                if (saveVuid.isEmpty()) {
                    val vuid = synchronized(this) {
                        val value = Random.nextInt(0..9)
                        PrefsUtil.putString("prefDeviceVuid", value.toString())
                        value.toString()
                    }
                    cachedVuid = vuid
                }
                return cachedVuid
            }
    }
}
