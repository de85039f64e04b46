/*
 * Runs the launch screen: it records launch state, starts background checks and billing observers,
 * then waits a short time. During that wait a splash interstitial may be shown before the app
 * moves on to the task list screen. Each onStart parses an optional deep link and calls
 * startSplashTimer, which preloads an ad through either the MAX cache or InterstitialAdHelper,
 * chosen by the remote ad type, and then starts SplashCountdownTimer. The timer polls every 100
 * ms; once the show delay has passed it hands off to navigateToFullScreenAd when the chosen ad is
 * ready, or to navigateAfterSplash when ads are not allowed, and onFinish falls back the same way.
 * Both navigation paths finish this activity, and onStop cancels the timer.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.applovin.sdk.AppLovinSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BillingEventHandler
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BonusTaskObserver
import com.ixvonix.lib.BonusTaskQuery
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DeleteResCallback
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.HiddenTaskIds
import com.ixvonix.lib.ImmersiveActivity
import com.ixvonix.lib.InterstitialAdHelper
import com.ixvonix.lib.LiveDataObserverAdapter
import com.ixvonix.lib.MaxAdCache
import com.ixvonix.lib.MaxAdLoader
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.PackCheck
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.PurchaseEventHandler
import com.ixvonix.lib.SplashLayoutHolder
import com.ixvonix.lib.SplashStoreState
import com.ixvonix.lib.StartupTracker
import com.ixvonix.lib.TaskListLoader
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.random.Random

class SplashActivity : ImmersiveActivity() {
    private var splashContainer: SplashLayoutHolder? = null
    /**
     * Set by startSplashTimer and cleared in onStop; held so the running countdown can be
     * cancelled when the screen stops.
     */
    private var countDownTimer: SplashCountdownTimer? = null
    /**
     * Assigned in onCreate before any observer is attached; reading it earlier throws.
     */
    private lateinit var mBillingViewModel: BillingViewModel
    private var paintingViewModel: AdTicketViewModel? = null

    private var hasRedirected = false
    private var isNavigating = false

    /**
     * Counts down totalMillis in TICK_MILLIS steps and decides where the splash goes; showMillis
     * is how long it waits before the first hand-off check, and startSplashTimer keeps it no
     * larger than totalMillis. It holds the activity for the whole countdown.
     */
    class SplashCountdownTimer(
        private val totalMillis: Long,
        private val activity: SplashActivity,
        private val showMillis: Long,
    ) : CountDownTimer(totalMillis, TICK_MILLIS) {

        override fun onTick(millisUntilFinished: Long) {
            val progress = 100 * millisUntilFinished / totalMillis

            val splashContainer = activity.splashContainer
            // Example: totalMillis 6000 and showMillis 4000 open this branch once 2000 ms or less
            // remain, that is after about 4 s; until then ticks do nothing.
            if (millisUntilFinished <= totalMillis - showMillis) {
                // When ads are allowed, this navigates only once the chosen ad is ready and
                // cancels, so no later tick or onFinish navigates again; if the ad is not ready
                // the timer keeps ticking.
                if (activity.canShowSplashAd()) {
                    if (activity.isMaxInsAdEnabled()) {
                        if (MaxAdCache.isAdReady("continue")) {
                            navigateToFullScreenAd(activity)
                            cancel()
                        }
                    } else {
                        if (InterstitialAdHelper.isAdLoaded(
                                activity,
                                BaseActivity.splashAdUnits(),
                            )
                        ) {
                            navigateToFullScreenAd(activity)
                            cancel()
                        }
                    }

                }
                // When ads are not allowed, the splash leaves at the first tick past the show
                // delay instead of waiting for totalMillis.
                if (!activity.canShowSplashAd()) {
                    navigateAfterSplash(activity)
                    cancel()
                }
            }

        }

        /**
         * Runs when the full countdown elapses without an earlier hand-off: shows the ad if it
         * became ready, otherwise continues to the normal next screen.
         */
        override fun onFinish() {
            val splashContainer = activity.splashContainer

            if (activity.canShowSplashAd()) {
                val success = if (activity.isMaxInsAdEnabled()) {
                    MaxAdCache.isAdReady("continue")
                } else {
                    InterstitialAdHelper.isAnyAdLoaded(
                        activity,
                        BaseActivity.splashAdUnits(),
                    )
                }

                if (success) {
                    navigateToFullScreenAd(activity)
                    return
                }
            }

            navigateAfterSplash(activity)
        }
    }

    /**
     * Chooses between the MAX placement "continue" and InterstitialAdHelper for preloading and
     * readiness checks; any ad type other than "max_ins_ad" falls to InterstitialAdHelper.
     */
    fun isMaxInsAdEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getInstance().getAdType() == "max_ins_ad"
    }

    /**
     * True only when BaseActivity.canShowAd allows ads and neither launch promotion gate claims
     * this launch. These are the same two gates that navigateAfterSplash routes to the promotion
     * screen, so a launch given to a promotion skips the splash ad.
     */
    fun canShowSplashAd(): Boolean {
        if (BaseActivity.canShowAd(this, false)) {
            // The Christmas store promotion takes the launch while it has never been shown
            if (ModuleFlags.showSplashStore && SplashStoreState.isEnabled &&
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getLong("prefLastChristmasPromotionTimestamp", 0L) <= 0L
            ) {
                return false
            }

            if (!HalloweenPromotionActivity.LaunchPromoGate.shouldShowOnLaunch(this)) {
                return true
            }
        }
        return false
    }

    /**
     * Initializes the ad SDK unless the device is legacy, preloads the splash ad when allowed,
     * then derives both durations from remote config and starts the countdown.
     */
    fun startSplashTimer() {
        if (!PaintingApplication.isLegacyDevice) {
            AppLovinSdk.getInstance(applicationContext).setMediationProvider("max")
            AppLovinSdk.getInstance(applicationContext).initializeSdk {

            }
        }

        // Preload the splash ad
        if (canShowSplashAd()) {
            if (isMaxInsAdEnabled()) {
                MaxAdLoader.loadAd(this, "continue")
            } else {
                InterstitialAdHelper.preloadAd(
                    this,
                    "splash",
                    BaseActivity.splashAdUnits(),
                    false,
                )
            }
        }

        // Example: a configured value of 6 becomes 6000 ms, 250 stays 250 ms, and 0 or a negative
        // value falls back to 6 and thus 6000 ms.
        val endConfig = FirebaseRemoteConfigManager.getInstance()
        var splashFetchDurationMs = endConfig.getLong(
            endConfig.defaults["splash_end_time"] as Long,
            "splash_end_time",
        )
        if (splashFetchDurationMs <= 0L) {
            splashFetchDurationMs = 6L
        }
        // Values below 100 are given in seconds
        if (splashFetchDurationMs < 100L) {
            splashFetchDurationMs *= 1000L
        }

        val showConfig = FirebaseRemoteConfigManager.getInstance()
        var splashShowDurationMs = showConfig.getLong(
            showConfig.defaults["splash_show_time"] as Long,
            "splash_show_time",
        )
        // Same rules as the end time: a non-positive value falls back to 4, which becomes 4000 ms.
        if (splashShowDurationMs <= 0L) {
            splashShowDurationMs = 4L
        }
        if (splashShowDurationMs < 100L) {
            splashShowDurationMs *= 1000L
        }

        var splashShowTimingMs = splashShowDurationMs

        // Capped so the show delay fits inside the countdown: a show time of 8000 with a total of
        // 6000 gives 6000, which moves the hand-off to the end of the countdown.
        if (splashShowTimingMs > splashFetchDurationMs) {
            splashShowTimingMs = splashFetchDurationMs
        }

        // start splash count down
        countDownTimer = SplashCountdownTimer(splashFetchDurationMs, this, splashShowTimingMs)
        countDownTimer?.start()
    }

    /**
     * Starts the countdown again after a launched activity returns its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        startSplashTimer()
    }

    /**
     * Setup that does not depend on the deep link; the timer itself starts in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application = application
        if (application is PaintingApplication) {
            TaskListLoader(PaintingApplication.taskList)

            if (ModuleFlags.enableEvent) {
                // Opens the events' repository, so the main screen finds it made.
                AdListenerHolder.puzzleEventRepository.value
            }

            // Resource ids stored as blocked are copied into a new HashSet and added to
            // HiddenTaskIds.
            val blockedPrefs = application.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val blockedResSet = PrefsUtil.getStringSet(blockedPrefs, "prefBlockedResSet")
            HiddenTaskIds.ids.addAll(HashSet(blockedResSet))

            // Queues the delete-resource request asynchronously; its result goes to
            // DeleteResCallback, built with the application.
            RequestManager.api.delResource.enqueue(DeleteResCallback(application))
        }

        setContentView(R.layout.activity_splash)
        // The root ConstraintLayout is kept in the holder so onDestroy can clear its children; the
        // cast throws if the layout's root view is of another type.
        val container = SplashLayoutHolder(1)
        splashContainer = container
        val splashLayout = findViewById<View>(R.id.v_splash_layout)
        container.allContainer = splashLayout as ConstraintLayout

        val launchTime = System.currentTimeMillis()
        // Below Android 8.0 the timestamp goes through PrefsUtil; from 8.0 on it is written
        // straight into "misc_prefs" with apply, which saves asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsUtil.putLong("prefAppLastLaunchTimestamp", launchTime)
        } else {
            val sharedPrefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sharedPrefs.edit().putLong("prefAppLastLaunchTimestamp", launchTime).apply()
        }

        LoginManager.syncData(this, "type_shared_preference")

        // isStarted is set before subscribing, so a later onCreate does not start a second check
        // while items stay pending. The task runs on the io scheduler and PackCheck.Observer gets
        // its result on the main thread.
        if (PackCheck.pendingItems.size != 0 && !PackCheck.isStarted) {
            PackCheck.isStarted = true
            val packTask = PackCheck.Task(this)
            val packSingle = Single.fromCallable(packTask).subscribeOn(Schedulers.io())
            val mainScheduler = AndroidSchedulers.mainThread()
            packSingle.observeOn(mainScheduler).subscribe(PackCheck.Observer())
        }

        // Both view models are scoped to this activity, and the LiveData observers are bound to
        // its lifecycle, so they stop receiving updates once it is destroyed.
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        paintingViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(
            AdTicketViewModel::class.java,
        )

        mBillingViewModel.purchaseErrorData.observe(this, LiveDataObserverAdapter(1, BillingEventHandler(this)))
        mBillingViewModel.purchaseLiveData.observe(this, LiveDataObserverAdapter(0, PurchaseEventHandler(this)))

        StartupTracker.getInstance().onAppStart()
    }

    /**
     * Clears the splash views and drops the holder before the base teardown.
     */
    override fun onDestroy() {
        splashContainer?.allContainer?.removeAllViews()
        splashContainer = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Parses the launch URI each time the screen starts, then starts the countdown whether or not
     * a link was present.
     */
    override fun onStart() {
        super.onStart()

        val dataString = intent?.dataString
        if (dataString != null) {
            val uri = Uri.parse(dataString)
            val bonusValue = uri.getQueryParameter("bonus")
            // A bonus link clears the stored disposable default task list key. It also makes the
            // task list fragment refresh with the bonus value as its saved key, and queries that
            // bonus task off the main thread.
            if (bonusValue != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsUtil.putString("misc_prefs", "prefDisposableDefaultTaskListKey", "")
                } else {
                    val sharedPrefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    sharedPrefs.edit().putString("prefDisposableDefaultTaskListKey", "").apply()
                }

                PaintingTaskListFragment.needsRefresh = true
                PaintingTaskListFragment.savedTaskKey = bonusValue
                val bonusSingle = Single.fromCallable(BonusTaskQuery(bonusValue, 1)).subscribeOn(Schedulers.io())
                val mainScheduler = AndroidSchedulers.mainThread()
                bonusSingle.observeOn(mainScheduler).subscribe(BonusTaskObserver(bonusValue))
            } else {
                val exception = Exception("DeepLink invalid : $uri")
                val remoteConfig = FirebaseRemoteConfigManager.getInstance()
                // Example: a ratio of 30 reports when the random draw in 0..99 is below 30, about
                // 30% of invalid links; 0 or less counts as 100, which reports each one since the
                // draw is at most 99.
                val reportRatio = remoteConfig.getLong(
                    remoteConfig.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio",
                )
                // Only a share of the invalid deep links is reported
                if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                uri.toString()
            }
        }

        startSplashTimer()
    }

    /**
     * Cancelling here stops a hidden splash from navigating later; onStart starts a new countdown
     * when the screen returns.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Reports each touch to DetectTouchUtils before normal dispatch, so views still receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Do nothing
    }

    companion object {
        private const val TICK_MILLIS = 100L

        /**
         * Routes in priority order. The end-and-finish extra only closes the splash; next come the
         * launch promotion and then the store promotion; otherwise the app opens the task list,
         * with any local-push data translated. Each route that opens a screen forwards this
         * intent's extras.
         */
        fun navigateAfterSplash(activity: SplashActivity) {

            if (activity.intent.hasExtra("key_end_and_finish")) {
                activity.finish()
            } else {
                if (HalloweenPromotionActivity.LaunchPromoGate.shouldShowOnLaunch(activity)) {
                    val intent = Intent(activity, PaintingTaskListActivity::class.java)
                    intent.putExtra("key_show_promotion", true)
                    safedkStartActivity(activity, intent.putExtras(activity.intent))
                } else if (ModuleFlags.showSplashStore && SplashStoreState.isEnabled &&
                    activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        .getLong("prefLastChristmasPromotionTimestamp", 0L) <= 0L
                ) {
                    val intent = Intent(activity, PaintingTaskListActivity::class.java)
                    intent.putExtra("key_show_promotion", true)
                    safedkStartActivity(activity, intent.putExtras(activity.intent))

                } else {
                    // The extra must hold at least two space-separated tokens: the first is logged
                    // as the type and the second selects the target. Example: "a
                    // PushTypeInactive5Days" sets targetType 70 with the remote-config push target
                    // and logs user "5day".
                    if (activity.intent.hasExtra("EXTRA_LOCAL_PUSH_INFO")) {
                        val extra = activity.intent.getStringExtra("EXTRA_LOCAL_PUSH_INFO")
                        val strings = extra!!.split(" ")
                        // Removed before the extras are copied below, so the forwarded intent does
                        // not carry it.
                        activity.intent.removeExtra("EXTRA_LOCAL_PUSH_INFO")
                        val str0: String = strings[0]
                        val str1: String = strings[1]
                        val defaultId: String? = FirebaseRemoteConfigManager.getInstance(activity).getPushTargetValue()
                        val str2: String

                        if (str1 == "PushTypeAllUser") {
                            activity.intent.putExtra("targetType", 70)
                            activity.intent.putExtra("targetValue", defaultId)
                            str2 = "all"
                        } else if (str1 == "PushTypeInactive3Days") {
                            activity.intent.putExtra("targetType", 70)
                            activity.intent.putExtra("targetValue", defaultId)
                            str2 = "3day"
                        } else if (str1 == "PushTypeInactive5Days") {
                            activity.intent.putExtra("targetType", 70)
                            activity.intent.putExtra("targetValue", defaultId)
                            str2 = "5day"
                        } else {
                            // PushTypeInProgress sets targetType 99999 without a target value; any
                            // other unmatched type adds nothing and logs an empty user.
                            if (str1 == "PushTypeInProgress") {
                                activity.intent.putExtra(
                                    "targetType",
                                    99999,
                                )
                            }
                            str2 = ""
                        }
                        if (str1 == "PushTypeInProgress") {
                            Analytics.logEvent("InProgress_AutoPush_onClick")
                        } else {
                            Analytics.logEvent(
                                BundleUtils.createStringBundle("type", str0, "user", str2),
                                "LocalPush_onClick",
                            )
                        }

                    }

                    // Reset only on this plain route, not on the promotion routes or the
                    // end-and-finish route.
                    BaseActivity.isAppLaunching = false
                    safedkStartActivity(
                        activity,
                        Intent(
                            activity,
                            PaintingTaskListActivity::class.java,
                        ).putExtras(activity.intent),
                    )
                }

            }

            // Reached on every route, including after starting the next screen.
            activity.finish()
        }

        /**
         * Opens the full-screen ad screen with this intent's extras and finishes the splash. When
         * key_end_and_finish is present it is put again as true, so the forwarded value is boolean
         * true whatever it was before.
         */
        fun navigateToFullScreenAd(activity: SplashActivity) {
            if (activity.intent.hasExtra("key_end_and_finish")) {
                safedkStartActivity(
                    activity,
                    Intent(
                        activity,
                        ShowFullScreenAdActivity::class.java,
                    ).putExtras(activity.intent).putExtra("key_end_and_finish", true),
                )
            } else {
                safedkStartActivity(
                    activity,
                    Intent(
                        activity,
                        ShowFullScreenAdActivity::class.java,
                    ).putExtras(activity.intent),
                )
            }

            activity.finish()
        }

        /**
         * Starts the intent through the given context after passing it to
         * BrandSafetyUtils.detectAdClick; a null intent is only logged and the method returns.
         * JvmStatic exposes it as a static method to Java callers.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
