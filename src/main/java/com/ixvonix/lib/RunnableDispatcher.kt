/*
 * Lets one Runnable class carry many unrelated posted actions: the integer type given at
 * construction picks a branch in run, and that branch casts target to the class it expects and
 * calls into it. Types 0 to 28 each have their own branch and every other value, negative ones
 * included, takes the last one. A target that does not match its type therefore fails with
 * ClassCastException only when run executes, not when the runnable is built. Most branches forward
 * a single call; the painting, download-toast and rewarded-ad branches hold their own logic.
 */
package com.ixvonix.lib

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.KeepPaintingView
import kotlin.random.Random

/**
 * Runnable whose [type] selects which action to run on [target], the captured receiver.
 */
class RunnableDispatcher(
    private val target: Any,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> com.amazon.device.ads.DTBAdMRAIDBannerController.n(target as com.amazon.device.ads.DTBAdMRAIDBannerController)
            1 -> com.amazon.device.ads.DTBAdMRAIDController.a(target as com.amazon.device.ads.DTBAdMRAIDController)
            2 -> com.amazon.device.ads.DTBAdRequest.c(target as com.amazon.device.ads.DTBAdRequest)
            3 -> com.amazon.device.ads.DtbOmSdkSessionManager.i(target as com.amazon.device.ads.DtbOmSdkSessionManager)
            4 -> com.applovin.exoplayer2.a.a.o(target as com.applovin.exoplayer2.a.a)
            5 -> com.applovin.impl.adview.b.s(target as com.applovin.impl.adview.b)
            6 -> com.applovin.impl.mediation.d.e.l(target as com.applovin.impl.mediation.d.e)
            7 -> com.applovin.impl.sdk.a.f.a(target as com.applovin.impl.sdk.a.f)
            8 -> com.applovin.impl.sdk.a.g.p(target as com.applovin.impl.sdk.a.g)
            9 -> (target as TaskCallbacks.TaskCallback).onCallback()
            10 -> (target as ViewModelHolder).update(false)
            11 -> com.inmobi.ads.controllers.a.f.b(target as com.inmobi.ads.controllers.a)
            12 -> com.inmobi.ads.controllers.e.w(target as com.inmobi.ads.controllers.e)
            13 -> com.inmobi.media.d7.b(target as com.inmobi.media.d7)
            14 -> com.ironsource.mediationsdk.testSuite.webView.c.f(target as com.ironsource.mediationsdk.testSuite.webView.c)
            15 -> com.mobilefuse.sdk.AdRendererContainer.a(target as com.mobilefuse.sdk.AdRendererContainer)
            16 -> com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector.a(target as com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector)
            17 -> {
                val activity = target as PaintingTaskActivity
                activity.dismissDialogs()
                // Open dialogs are dismissed first, and the network error dialog is then shown
                // only while the activity is resumed and still has no painting task.
                if (activity.activityResumed && activity.paintingTask == null) {
                    val dialog = NetworkErrorDialog()
                    // Being non-cancelable, the dialog can be left only through its listener,
                    // which is given the activity; the dialog is kept in exitDialog so the
                    // activity holds a reference to it.
                    dialog.setCancelable(false)
                    activity.exitDialog = dialog
                    dialog.listener = RetryClickListener(activity)
                    activity.exitDialog?.show(activity.supportFragmentManager, "network_error_dialog")
                }
            }
            18 -> ToastHelper.makeText(target as Activity, R.string.toast_message_download_fail, 0).show()
            19 -> {
                val controller = target as RewardedAdController
                try {
                    val activity = controller.rewardedAd.activity
                    if (activity != null) controller.showAd()
                } catch (throwable: IllegalArgumentException) {
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio = manager.getLong(
                        manager.defaults["non_fatal_report_ratio"] as Long,
                        "non_fatal_report_ratio"
                    )
                    // A ratio of zero or less falls back to reporting every time
                    val percent = if (ratio <= 0L) 100L else ratio
                    // nextInt(0, 100) gives 0 to 99, so a percent of 30 reports on 30 of the 100
                    // values and a percent of 100 or more reports every time.
                    if (percent.toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                }
            }
            20 -> KeepPaintingView.runDelayedAction(target as KeepPaintingView)
            21 -> com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner.a(target as com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner)
            22 -> (target as com.smaato.sdk.core.locationaware.LocationAwareGdprImpl).checkConsentCountry()
            23 -> (target as com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel).onAdExpired()
            // Unlike the other branches, this one expects a Context as target.
            24 -> com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.c(target as android.content.Context)
            25 -> (target as com.smaato.sdk.nativead.viewmodel.NativeAdViewModel).launchPrivacyUrl()
            26 -> com.smaato.sdk.rewarded.view.RewardedAdDelegate.r(target as com.smaato.sdk.rewarded.view.RewardedAdDelegate)
            27 -> (target as com.smaato.sdk.richmedia.widget.RichMediaWebView).destroy()
            28 -> com.vungle.ads.`BannerAd$adPlayCallback$1`.f(target as com.vungle.ads.BannerAd)
            else -> com.vungle.ads.`BaseFullscreenAd$play$1`.d(target as com.vungle.ads.BaseFullscreenAd)
        }
    }
}
