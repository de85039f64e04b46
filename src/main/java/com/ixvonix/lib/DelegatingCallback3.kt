/*
 * Adapts one stored target object to many callback interfaces, with each override casting `target`
 * to the type its callback needs and forwarding to it, so a target of the wrong type fails with a
 * ClassCastException only when that callback fires. `kind` matters only in invoke(), where it
 * picks the listener method. Most overrides are one-line forwards. onAttributionChanged maps an
 * attribution network name to an install channel, stores it and logs analytics. onComplete, after
 * a successful remote-config fetch, notifies the fetch listener and then applies, in order, a
 * retention A/B test, the block-monitor config, the ad-reduction config and the hint-store and
 * badge-quest settings.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.applovin.impl.privacy.a.c
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.BaseHintStoreActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smaato.sdk.core.network.ConnectionStatusWatcher
import com.smaato.sdk.core.network.NetworkStateMonitor
import com.smaato.sdk.core.ub.AdMarkup
import com.smaato.sdk.core.ub.UbCache
import com.smaato.sdk.core.ub.UbId
import com.smaato.sdk.core.util.fi.Predicate
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.random.Random
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity
import net.pubnative.lite.sdk.views.CloseableContainer
import org.json.JSONObject

// Shared callback object; `kind` picks the behaviour of invoke().
class DelegatingCallback3(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : com.applovin.impl.sdk.j.a, c.a, ListenerGroup.Action, ValueConsumer, BundleReceiver,
    Continuation<Any?, Any?>, OnAttributionChangedListener, SwipeRefreshLayout.OnRefreshListener,
    OnCompleteListener<Any?>, ConnectionStatusWatcher.Callback, Predicate<Any?>, AdRequestFactory.Callback,
    CloseableContainer.OnCloseListener {

    /**
     * Works only when the target is a BundleForwarder; the bundle, null included, goes unchanged
     * to that forwarder's receiver.
     */
    override fun onReceive(bundle: Bundle?) {
        (target as BundleForwarder).receiver.onReceive(bundle)
    }

    /**
     * The roles are swapped here: the argument is the listener being called, and the stored target
     * is the Exception handed to it.
     */
    override fun accept(t: Any?) {
        (t as com.google.android.exoplayer2.drm.e.a).e(target as Exception)
    }

    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val application = target as PaintingApplication
        val network = attribution.network
        // Stays empty when no keyword matches; an empty channel skips the stored preference and
        // the user properties below, but it is still logged in the CHANNEL event.
        var channel = ""
        // Keywords are tested case-insensitively in this fixed order and the first hit wins, so a
        // network string that contains keywords from two branches gets the earlier branch's
        // channel.
        if (network.contains("Facebook", ignoreCase = true) || network.contains("Instagram", ignoreCase = true)) {
            channel = "fb"
        } else if (network.contains("AdWords", ignoreCase = true) || network.contains("Google", ignoreCase = true)) {
            channel = "google_ad_words"
        } else if (network.contains("TikTok", ignoreCase = true)) {
            channel = "tik_tok_ads"
        } else if (network.contains("Applovin", ignoreCase = true)) {
            channel = "applovin"
        } else if (network.contains("Unity", ignoreCase = true)) {
            channel = "unity_ads"
        } else if (network.contains("Snap", ignoreCase = true)) {
            channel = "snap"
        } else if (network.contains("Twitter", ignoreCase = true)) {
            channel = "twitter"
        } else if (network.contains("mintegral", ignoreCase = true)) {
            channel = "mintegral"
        } else if (network.contains("bigo", ignoreCase = true)) {
            channel = "bigo"
        } else if (network.contains("Taurusx", ignoreCase = true)) {
            channel = "taurusx"
        } else if (network.contains("Aarki", ignoreCase = true)) {
            channel = "aarki"
        }
        try {
            if (channel.isNotEmpty()) {
                val context = application.applicationContext
                val prefs = PrefsUtil.getString(context, "pref_install_channel")
                // The channel is written only when it changed, and only then are the sync and the
                // refresh started, so repeated callbacks with the same network cost just the
                // analytics calls.
                if (prefs != channel) {
                    PrefsUtil.putString(context, "pref_install_channel", channel)
                    LoginManager.syncData(context, "type_shared_preference")
                    AppsFlyerLibHelper.shared.refresh(context, true)
                }
                val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
                firebaseAnalytics.setUserProperty("channel", channel)
                val firebaseAnalytics2 = FirebaseAnalytics.getInstance(application)
                firebaseAnalytics2.setUserProperty("adjust_network", attribution.network)
            }
            // Runs for every attribution, with c holding the mapped channel, which may be empty,
            // and n holding the raw network name.
            val firebaseAnalytics3 = FirebaseAnalytics.getInstance(application)
            val eventBundle = Bundle()
            eventBundle.putString("c", channel)
            eventBundle.putString("n", attribution.network)
            firebaseAnalytics3.logEvent("CHANNEL", eventBundle)

            // Spaces, dots, colons, semicolons and slashes become underscores so the network name
            // can be part of an event name; for example, network "Ad Net.v2" gives the event
            // CHANNEL_Ad_Net_v2.
            val noSpecialCharPattern: Pattern = Pattern.compile("[ .:;/]")
            var network2 = attribution.network
            val m = noSpecialCharPattern.matcher(network2)
            network2 = m.replaceAll("_")
            val firebaseAnalytics4 = FirebaseAnalytics.getInstance(application)
            val eventName = "CHANNEL_$network2"
            val eventBundle2 = Bundle()
            firebaseAnalytics4.logEvent(eventName, eventBundle2)

            // The campaign is kept whether or not a channel matched, and it is rewritten only when
            // it differs from the stored one.
            if (!attribution.campaign.isNullOrEmpty()) {
                val context2 = application.applicationContext
                val prefs2 = PrefsUtil.getString(context2, "pref_install_campaign")
                if (prefs2 != attribution.campaign) {
                    PrefsUtil.putString(context2, "pref_install_campaign", attribution.campaign)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val configManager = FirebaseRemoteConfigManager.getInstance()
            // In this getLong call the default comes first and the key second, while the getString
            // calls elsewhere take the key first and then the default.
            val nonFatalReportRatio = configManager.getLong(
                configManager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            // A ratio of zero or below reports every exception; otherwise it is a percent chance.
            // With ratio 30, nextInt(0, 100) gives 0..99 and only 0..29 pass, so about 30 percent
            // are recorded, and any ratio above 99 always reports.
            val reportPercent = (if (nonFatalReportRatio <= 0L) 100L else nonFatalReportRatio).toInt()
            if (reportPercent > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun invoke(t: Any?) {
        // Kind 2 sends the error held by a PlaybackSnapshot target, kind 3 sends the target itself
        // as Metadata, and every other kind only calls onEvent with no data.
        when (kind) {
            2 -> (t as PlaybackPlayer.Listener).onPlayerError((target as PlaybackSnapshot).error)
            3 -> (t as PlaybackPlayer.Listener).onMetadata((target as Metadata))
            else -> (t as EventSink).onEvent()
        }
    }

    override fun onBlackViewDetected(view: View?) {
        com.applovin.impl.adview.activity.b.a.h(target as com.applovin.impl.adview.activity.b.a, view)
    }

    override fun onClose() {
        (target as HyBidRewardedActivity).dismiss()
    }

    override fun onComplete(task: Task<Any?>) {
        val config = target as FirebaseRemoteConfigManager
        // A failed fetch does nothing at all; every step below runs only on success.
        if (task.isSuccessful) {
            // The time is set before the listener runs, so the listener already sees the new
            // receivedTime; fetchListener must be set by then or the !! throws.
            config.receivedTime = System.currentTimeMillis()
            config.fetchListener!!.onFetched()
            // Uses the weakly held context first and falls back to the application; if both are
            // null, the !! throws.
            val ctx = (ContextRef.contextRef?.get() ?: AppContextHolder.application)!!
            val doAbTest = PrefsUtil.getBoolean(ctx, "prefShowCompleteInLibraryDoAbTest", false)
            if (doAbTest) {
                val settings = ctx.applicationContext.getSharedPreferences("misc_prefs", 0)
                // The subject type is decided once: after on, off or ignore is first written, the
                // key exists and later fetches keep it.
                if (!settings.contains("prefShowCompleteInLibrarySubjectType")) {
                    val remoteConfigManager2 = FirebaseRemoteConfigManager.getInstance(ctx)
                    val abType = remoteConfigManager2.getString(
                        "show_complete_in_library",
                        remoteConfigManager2.defaults["show_complete_in_library"] as String
                    )
                    when (abType) {
                        "on" -> PrefsUtil.putString("misc_prefs", "prefShowCompleteInLibrarySubjectType", "on")
                        "off" -> PrefsUtil.putString("misc_prefs", "prefShowCompleteInLibrarySubjectType", "off")
                        else -> PrefsUtil.putString("misc_prefs", "prefShowCompleteInLibrarySubjectType", "ignore")
                    }
                }
                val now = System.currentTimeMillis()
                val prefs3 = ctx.applicationContext.getSharedPreferences("misc_prefs", 0)
                val deltaTime = now - prefs3.getLong("prefShowCompleteInLibraryRetentionTestLastTrackTime", 0L)
                // Integer division makes this true only after at least one full day since the last
                // track. With no stored time, the default 0 makes the delta huge, so the first
                // pass always tracks.
                val triggerTrack = (deltaTime / TimeUnit.DAYS.toMillis(1L)).toInt() > 0
                val prefs4 = ctx.applicationContext.getSharedPreferences("misc_prefs", 0)
                val subjectType = prefs4.getString("prefShowCompleteInLibrarySubjectType", "")
                // A subject of ignore, or an unset one, never produces retention events.
                val validSubject = triggerTrack && (subjectType == "on" || subjectType == "off")
                if (validSubject) {
                    var dayNum = 0
                    if (!PrefsUtil.contains(ctx, "prefShowCompleteInLibraryRetentionTestFirstTrackTime")) {
                        PrefsUtil.putLong(ctx, "prefShowCompleteInLibraryRetentionTestFirstTrackTime", System.currentTimeMillis())
                        // The first tracked day is day 1; later, 2.5 days after the first track,
                        // delta / oneDay is 2 and dayNum is 3.
                        dayNum = 1
                    } else {
                        val firstTime = PrefsUtil.getLong(ctx, "prefShowCompleteInLibraryRetentionTestFirstTrackTime")
                        val oneDay = TimeUnit.DAYS.toMillis(1L)
                        val delta = System.currentTimeMillis() - firstTime
                        dayNum = (delta / oneDay).toInt() + 1
                    }
                    // Events stop after day 7, and the last-track time moves only when an event is
                    // actually sent, so untracked days do not reset the one-day gap.
                    if (dayNum <= 7) {
                        val subject = PrefsUtil.getString(ctx, "prefShowCompleteInLibrarySubjectType")
                        val params = Bundle()
                        params.putString("day_type", "${dayNum}_${subject}")
                        Analytics.logEvent(params, "RetentionAbTest")
                        PrefsUtil.putLong(ctx, "prefShowCompleteInLibraryRetentionTestLastTrackTime", System.currentTimeMillis())
                    }
                }
            }

            try {
                val configManager = FirebaseRemoteConfigManager.getInstance()
                val blockCanaryConfig = configManager.getString(
                    "block_canary_config",
                    configManager.defaults["block_canary_config"] as String
                )
                // An empty config turns the monitor off. A JSON object without configs stops a
                // running monitor by hand, detaching the main looper's message logging and
                // stopping each sampler that exists.
                if (blockCanaryConfig.isEmpty()) {
                    BlockCanaryController.disable()
                } else {
                    val configJson = JSONObject(blockCanaryConfig)
                    if (!configJson.has("configs")) {
                        val monitor = BlockMonitor.getInstance()
                        if (monitor.isMonitoring) {
                            monitor.isMonitoring = false
                            Looper.getMainLooper().setMessageLogging(null)
                            BlockSamplers.primarySampler?.stop()
                            BlockSamplers.secondarySampler?.stop()
                            BlockSamplers.tertiarySampler?.stop()
                        }
                    } else {
                        BlockCanaryController.applyConfig(configJson)
                        val configs = configJson.getJSONArray("configs")
                        val length = configs.length()
                        for (i in 0 until length) {
                            try {
                                val item = configs.getJSONObject(i)
                                // entries with a "mem" limit below the device memory are skipped
                                if (item.has("mem")) {
                                    val mem = item.getInt("mem")
                                    // A mem value of zero or below turns off this memory check for
                                    // the entry.
                                    if (mem > 0 && DeviceUtils.deviceMemory * 1024 > mem) {
                                        continue
                                    }
                                }
                                if (item.has("devices")) {
                                    val devices = item.getJSONArray("devices")
                                    var matched = false
                                    for (j in 0 until devices.length()) {
                                        val device = devices.getString(j)
                                        // The entry applies when any listed device is "all" or
                                        // equals Build.DEVICE ignoring case; an empty devices
                                        // array matches nothing, so the entry is skipped.
                                        if (device.equals("all", ignoreCase = true) ||
                                            device.equals(Build.DEVICE, ignoreCase = true)
                                        ) {
                                            matched = true
                                            break
                                        }
                                    }
                                    if (!matched) {
                                        continue
                                    }
                                }
                                // sample is a percent, and times 100 it is compared with a bucket
                                // in 0..9999. Sample 25 gives 2500 and enables buckets 0..2500,
                                // and the default of 100 gives 10000, which covers every bucket.
                                val sample = if (item.has("sample")) item.getInt("sample") else 100
                                // sampling bucket in 0..9999, random or stable per device
                                val bucket = if (item.has("randomSample") && item.getBoolean("randomSample")) {
                                    BlockCanaryController.randomSampleValue
                                } else {
                                    // Hashing the device UUID string gives the device the same
                                    // bucket on every fetch, so a device stays inside or outside a
                                    // sample until the percent changes.
                                    Math.abs(PaintingApplication.getDeviceUuid().toString().hashCode()) % 10000
                                }
                                // A passing entry applies its own config and enables the monitor,
                                // while a failing one disables it, so the last entry that is not
                                // skipped decides the final state.
                                if (sample * 100 >= bucket) {
                                    BlockCanaryController.applyConfig(item)
                                    BlockCanaryController.enable()
                                } else {
                                    BlockCanaryController.disable()
                                }
                            } catch (e: Exception) {
                                // A malformed entry disables the monitor, and the loop goes on to
                                // the next entry, which may enable it again.
                                BlockCanaryController.disable()
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors outside the per-entry handling, such as a config string that is not valid
                // JSON, leave the monitor off.
                BlockCanaryController.disable()
                e.printStackTrace()
                val configManager = FirebaseRemoteConfigManager.getInstance()
                val nonFatalReportRatio = configManager.getLong(
                    configManager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                val reportPercent = (if (nonFatalReportRatio <= 0L) 100L else nonFatalReportRatio).toInt()
                if (reportPercent > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            try {
                val configManager = FirebaseRemoteConfigManager.getInstance()
                val reduceAdComp = configManager.getString(
                    "reduce_ad_comp",
                    configManager.defaults["reduce_ad_comp"] as String
                )
                // Entries are picked by the same memory, device-list and sample-bucket rules as
                // the block config, and again the last entry that is not skipped decides between
                // enable and disable.
                if (reduceAdComp.isNotEmpty()) {
                    val configJson = JSONObject(reduceAdComp)
                    if (!configJson.has("configs")) {
                        // Without configs the flag is cleared directly instead of through
                        // disable().
                        AdCompReduction.enabled = false
                    } else {
                        // these values are read but not kept
                        if (configJson.has("timeout")) {
                            configJson.getLong("timeout")
                        }
                        if (configJson.has("interval")) {
                            configJson.getLong("interval")
                        }
                        val configs = configJson.getJSONArray("configs")
                        val length = configs.length()
                        for (i in 0 until length) {
                            try {
                                val item = configs.getJSONObject(i)
                                if (item.has("mem")) {
                                    val mem = item.getInt("mem")
                                    if (mem > 0 && DeviceUtils.deviceMemory * 1024 > mem) {
                                        continue
                                    }
                                }
                                if (item.has("devices")) {
                                    val devices = item.getJSONArray("devices")
                                    var matched = false
                                    for (j in 0 until devices.length()) {
                                        val device = devices.getString(j)
                                        if (device.equals("all", ignoreCase = true) ||
                                            device.equals(Build.DEVICE, ignoreCase = true)
                                        ) {
                                            matched = true
                                            break
                                        }
                                    }
                                    if (!matched) {
                                        continue
                                    }
                                }
                                val sample = if (item.has("sample")) item.getInt("sample") else 100
                                val bucket = if (item.has("randomSample") && item.getBoolean("randomSample")) {
                                    AdCompReduction.randomSampleValue
                                } else {
                                    Math.abs(PaintingApplication.getDeviceUuid().toString().hashCode()) % 10000
                                }
                                if (sample * 100 >= bucket) {
                                    // these values are read but not kept
                                    if (item.has("timeout")) {
                                        item.getLong("timeout")
                                    }
                                    if (item.has("interval")) {
                                        item.getLong("interval")
                                    }
                                    AdCompReduction.enable()
                                } else {
                                    AdCompReduction.disable()
                                }
                            } catch (e: Exception) {
                                AdCompReduction.disable()
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // An empty config string disables the reduction.
                    AdCompReduction.disable()
                }
            } catch (e: Throwable) {
                // Same percent sampling for the Crashlytics report as above, after the reduction
                // is turned off.
                AdCompReduction.disable()
                e.printStackTrace()
                val configManager = FirebaseRemoteConfigManager.getInstance()
                val nonFatalReportRatio = configManager.getLong(
                    configManager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                val reportPercent = (if (nonFatalReportRatio <= 0L) 100L else nonFatalReportRatio).toInt()
                if (reportPercent > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            // These steps sit outside both try blocks, so an exception here is not caught by the
            // reporting handlers above.
            BaseHintStoreActivity.hintStoreConfig = config.getHintStoreConfig()
            val badgeQuestGroup = config.getBadgeQuestVariant()
            BadgeQuestAbTest.group = badgeQuestGroup
            // Reports the badge-quest group as a user property once it has been set on
            // BadgeQuestAbTest.
            UserPropertiesReport(mapOf("BadgeQuest" to BadgeQuestAbTest.group))
        }
    }

    override fun onConnectionStateChanged() {
        NetworkStateMonitor.c(target as NetworkStateMonitor)
    }

    override fun onFlowCompleted(purpose: com.applovin.impl.privacy.a.a?) {
        c.d(target as c, purpose)
    }

    override fun onRefresh() {
        val target = target as DailyListFragment
        // The flag is set before the reload is asked for, so the fragment shows it as refreshing
        // while the view model works.
        target.isRefreshing = true
        // fails fast when the lateinit view model was never set
        target.dailyListViewModel.refresh(true)
        // This event is logged after every pull-to-refresh, whatever the outcome of the reload.
        Analytics.logEvent("NoData_Refresh_onCreate")
    }

    override fun onRequestCreated(adRequest: AdRequest?) {
        RequestManager.a(target as RequestManager, adRequest)
    }

    override fun test(t: Any?): Boolean {
        // The predicate's answer is the static helper's result for the stored UbId and the given
        // markup.
        return UbCache.b(target as UbId, t as AdMarkup)
    }

    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        // Copies the outcome of the task into the stored source. The trySet calls do nothing when
        // the source has already completed, and the returned null becomes the result of the
        // continued task.
        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else {
            // A task that did not succeed is assumed to carry an exception; a task without one,
            // such as a cancelled task, makes the !! throw.
            source.trySetException(task.exception!!)
        }
        return null
    }
}
