/*
 * Holds a case number and two untyped arguments, and on run() casts both arguments to the types
 * that case expects and does that case's work. Most branches pass the pair straight to a static
 * method of a bundled library. The other branches do app or player work inline: publishing a
 * batched player update, releasing an audio track, filling a deferred provider once, completing a
 * task from a callable, placing progress text, shading a dialog title, building a local push
 * inside a scheduled job, and loading preview images. Whoever creates an instance must pair each
 * caseId with arguments of the matching types, because a mismatch only shows up as a
 * ClassCastException when run() executes.
 */
package com.ixvonix.lib

import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.controllers.c
import com.inmobi.media.sb
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications
import com.smaato.sdk.video.vast.widget.element.VastElementView
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.ui.VungleWebClient

import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import net.pubnative.lite.sdk.utils.PNBitmapDownloader

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DispatchingRunnable(
    @JvmField val caseId: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Runnable {
    /**
     * Any caseId outside 0 to 28 falls into the final else branch rather than being rejected. A
     * wrong id is noticed only if its arguments fail that branch's casts.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                // androidx.browser's own lambda (the pool drops its connection to the uri's
                // service) is private to the library; the app connects to no trusted web
                // activity, so only the pair is checked here.
                firstArg as TrustedWebActivityServiceConnectionPool?
                secondArg as Uri?
            }
            // Cases 1 to 5 pass the pair unchanged. The nullable casts let a null argument through
            // to the callee, so only a non-null value of the wrong type fails here.
            1 -> com.applovin.impl.adview.activity.b.a.g(firstArg as com.applovin.impl.adview.n?, secondArg as Runnable?)
            2 -> MaxFullscreenAdImpl.c(firstArg as MaxFullscreenAdImpl?, secondArg as String?)
            3 -> com.applovin.impl.sdk.u.a(firstArg as com.applovin.impl.sdk.u?, secondArg as Long?)
            4 -> com.applovin.impl.sdk.utils.m.F(firstArg as AppLovinAdDisplayListener?, secondArg as AppLovinAd?)
            5 -> com.chartboost.sdk.impl.o1.a(firstArg as BannerCallback?, secondArg as Banner?)
            // Applies one batch of pending updates to the player. pendingCount counts the batches
            // still in flight, and the merged state is published only when it reaches zero.
            // Several updates queued close together therefore produce one updatePlaybackInfo call,
            // carrying the change reason and seek state gathered from all of them.
            6 -> {
                val player = firstArg as PlayerImpl
                val update = secondArg as PlayerImplInternal.PendingUpdate
                player.pendingCount -= update.count
                var positionDiscontinuity = true
                // Stays at this initial value unless a seek actually moved the position, in which
                // case it receives the window-relative start computed below.
                var discontinuityWindowStartPositionUs: Long = -9223372036854775807L
                // A discontinuity in any batch sets seekPending. The flag stays set until the
                // batch that brings pendingCount to zero clears it.
                if (update.hasDiscontinuity) {
                    player.resumePosition = update.resumePosition
                    player.seekPending = true
                }
                if (update.hasChangeReason) {
                    player.pendingChangeReason = update.changeReason
                }
                // For example, with pendingCount 3 and an update whose count is 2, the counter
                // drops to 1 and nothing is published. The next update, with count 1, brings it to
                // 0 and publishes.
                if (player.pendingCount == 0) {
                    val newTimeline = update.playbackInfo.timeline
                    // Moving from a non-empty timeline to an empty one resets the index to -1 and
                    // the position to 0, since no window remains for them to point at.
                    if (!player.timelineState.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.currentIndex = -1
                        player.currentPosition = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // The new timeline is cast to TimelineImpl, and its child timelines are
                        // paired by index with mediaSourceHolders. The size check comes before the
                        // loop so that each holder gets the child at its own index.
                        val children = Arrays.asList(*(newTimeline as TimelineImpl).timelines)

                        Checks.checkArgument(children.size == player.mediaSourceHolders.size)
                        for (i in 0 until children.size) {
                            (player.mediaSourceHolders[i] as PlayerImpl.MediaSourceHolder).timeline = children[i]
                        }
                    }
                    if (player.seekPending) {
                        // A seek that ended on exactly the current period and start position is
                        // not reported as a position discontinuity.
                        val stateIsSame =
                            update.playbackInfo.periodId == player.timelineState.periodId &&
                                    update.playbackInfo.startPositionUs == player.timelineState.positionUs
                        if (stateIsSame) {
                            positionDiscontinuity = false
                        } else {
                            // For an empty timeline or an ad period, the raw start position is
                            // used. Otherwise the period's window offset is added: for example,
                            // windowOffsetUs 2_000_000 plus startPositionUs 500_000 gives
                            // 2_500_000.
                            if (newTimeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                discontinuityWindowStartPositionUs = update.playbackInfo.startPositionUs
                            } else {
                                val info = update.playbackInfo
                                val mediaPeriodId = info.periodId
                                val positionUs = info.startPositionUs
                                // getPeriod writes into the shared scratchPeriod, so
                                // windowOffsetUs has to be read straight after the call, before
                                // anything else reuses that object.
                                newTimeline.getPeriod(mediaPeriodId.uid, player.scratchPeriod)
                                discontinuityWindowStartPositionUs = player.scratchPeriod.windowOffsetUs + positionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // Cleared before publishing, so the next batch does not start with a stale
                    // seek.
                    player.seekPending = false
                    player.updatePlaybackInfo(
                        update.playbackInfo,
                        1, player.pendingChangeReason, positionDiscontinuity,
                        player.resumePosition,
                        discontinuityWindowStartPositionUs
                    )
                }
            }
            // Flushes and releases the AudioTrack, then releases the latch. The finally block
            // makes sure the latch is released and the shared counter is decremented even when
            // flush or release throws.
            7 -> {
                val audioTrack = firstArg as AudioTrack
                val player = secondArg as ConditionLatch
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    player.release()
                    // The counter and the executor reference are shared by all pending releases
                    // and are touched only under releaseLock. With two queued releases, the first
                    // takes the count from 2 to 1 and leaves the executor running; the second
                    // takes it to 0, shuts the executor down and sets it to null. releaseExecutor
                    // must therefore be non-null whenever the count is positive.
                    synchronized(AudioSink.releaseLock) {
                        if (--AudioSink.pendingReleaseCount == 0) {
                            AudioSink.releaseExecutor!!.shutdown()
                            AudioSink.releaseExecutor = null
                        }
                    }
                }
            }
            // Supplies the real provider to a DeferredProvider exactly once. The delegate must
            // still be the EMPTY marker; a second call finds another delegate and throws
            // IllegalStateException.
            8 -> {
                val pzListener = firstArg as DeferredProvider
                val nzListener = secondArg as ValueProvider?
                if (pzListener.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the provider's lock, the pending handler is taken and cleared and the
                // delegate is swapped in. The handler is then called after the lock is released.
                val listener = synchronized(pzListener) {
                    val handler = pzListener.handler
                    pzListener.handler = null
                    pzListener.delegate = nzListener
                    handler
                }
                // A handler must have been registered before this runs; otherwise the !! ends in a
                // NullPointerException.
                listener!!.handle(nzListener)
            }
            // Completes the task with the callable's result, or with the Exception it threw. Only
            // Exception is caught, so an Error propagates and leaves the task without a result.
            9 -> {
                val loader = firstArg as java.util.concurrent.Callable<*>
                @Suppress("UNCHECKED_CAST")
                val tcs = secondArg as TaskCompletionSource<Any?>
                try {
                    tcs.setResult(loader.call())
                } catch (ex: Exception) {
                    tcs.setException(ex)
                }
            }
            // Cases 10 to 14 forward the pair to static library methods in the same way as cases 1
            // to 5.
            10 -> com.inmobi.ads.controllers.a.a(firstArg as com.inmobi.ads.controllers.a?, secondArg as sb?)
            11 -> c.B(firstArg as c?, secondArg as AdMetaInfo?)
            12 -> com.inmobi.media.r5.b(firstArg as com.inmobi.media.r5?, secondArg as String?)
            13 -> LevelPlayNativeAd.c(firstArg as LevelPlayNativeAd?, secondArg as AdInfo?)
            14 -> MobileFuseOmniAd.h(firstArg as MobileFuseOmniAd?, secondArg as MobileFuseOmniAd.Position?)
            // Moves the progress label so it follows the filled part of the bar. In landscape the
            // bar is treated as vertical and the label moves through translationY; in portrait it
            // moves through translationX.
            15 -> {
                firstArg as PaintingTaskActivity
                val progress = secondArg as Int
                firstArg.tvProgress.visibility = View.VISIBLE
                if (firstArg.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The offset is half the filled length minus half the label, clamped at zero.
                    // A 400 px bar at progress 50 gives 400*50/100/2 = 100, minus 30 for a 60 px
                    // label, which is 70, negated so the label moves up. The clamp keeps low
                    // progress from pushing the label past the bar's start.
                    firstArg.tvProgress.translationY = -maxOf(0f, firstArg.progressBar.height.toFloat() * progress / 100 / 2 - firstArg.tvProgress.height / 2)
                } else {
                    firstArg.tvProgress.translationX = maxOf(0f, firstArg.progressBar.width.toFloat() * progress / 100 / 2 - firstArg.tvProgress.width / 2)
                }
            }
            // Passes a no-op completion callback, so nothing follows the image load here.
            16 -> {
                (firstArg as TaskFinishedWithRecommendListActivity).setPreviewImage(secondArg as String) {}
            }
            17 -> {
                val prizeWheelDialog = firstArg as PrizeWheelDialog
                val activity = secondArg as FragmentActivity

                // The gradient runs from top to bottom across the title's current height. This
                // only gives a sized gradient after layout, since a view that has not been laid
                // out reports height 0.
                val height = prizeWheelDialog.tvTitle.height.toFloat()

                val gradient = LinearGradient(
                    0f, 0f, 0f, height,
                    intArrayOf(ContextCompat.getColor(activity, R.color.lucky_box_title_text_color_start),
                        ContextCompat.getColor(activity, R.color.lucky_box_title_text_color_end)),
                    null, Shader.TileMode.CLAMP
                )
                // The shader on the text paint colours the glyphs. invalidate is needed because
                // changing the paint does not by itself redraw the view.
                prizeWheelDialog.tvTitle.paint.shader = gradient
                prizeWheelDialog.tvTitle.invalidate()
            }
            // The work of the local push job: decide whether a push is due, pick its text from a
            // fixed message or from a remote-config JSON list, show it in the background, log
            // analytics, store the send time, then reschedule and finish the job depending on the
            // platform level.
            18 -> {
                val jobService: LocalPushJobService = firstArg as LocalPushJobService
                val jobParameters: JobParameters = secondArg as JobParameters

                // With no application context, everything is skipped, including the reschedule and
                // jobFinished calls.
                val context: Context? = jobService.applicationContext
                if (context != null) {
                    // Pick the push that is due now; none if the last one was sent too recently
                    val push: LocalPush?
                    if (System.currentTimeMillis() - PrefsUtil.getLong(jobService, "prefAppLastLocalPushTimestamp")
                        < LocalPushJobService.intervalMillis
                    ) {
                        push = null
                    } else {
                        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        val minute = Calendar.getInstance().get(Calendar.MINUTE)
                        val lastLaunch = PrefsUtil.getLong("prefAppLastLaunchTimestamp")
                        // A named push matches only at its exact hour and minute, and only when
                        // its isDue check on the last launch time passes. At 12:00 with
                        // ComebackPush not due, or at any other time, the else branch picks
                        // ComebackPush, so once the interval check passes, push is non-null.
                        push = when {
                            hour == 12 && minute == 0 && ComebackPush.isDue(lastLaunch) -> ComebackPush
                            hour == 21 && minute == 0 && RecallPush.isDue(lastLaunch) -> RecallPush
                            hour == 9 && minute == 0 && InactiveFiveDaysPush.isDue(lastLaunch) -> InactiveFiveDaysPush
                            hour == 21 && minute == 30 && ReminderPush.isDue(lastLaunch) -> ReminderPush
                            else -> ComebackPush
                        }
                    }
                    if (push != null) {
                        push.getTypeName()
                        val message: PushMessage
                        // ReminderPush gets a fixed in-progress message; every other push type
                        // draws from the remote list.
                        if (push == ReminderPush) {
                            message = PushMessage(
                                "\ud83d\udc48\ud83d\udc48You have pictures in progress",
                                "Color it, you will relax \ud83d\udc8b\ud83d\udc8b\ud83d\udc8b", "local", null
                            )
                        } else {
                            // pushMessages is a list shared on LocalPushJobService. It is cleared
                            // and refilled on each run, so entries from an earlier config do not
                            // carry over.
                            LocalPushJobService.pushMessages.clear()
                            val manager = FirebaseRemoteConfigManager.getInstance()
                            // The defaults map must hold a String under this key and a Long under
                            // non_fatal_report_ratio, or the casts throw.
                            val defaultList = manager.defaults["local_push_data_list"] as String
                            val listData = manager.getString("local_push_data_list", defaultList)
                            // An empty list is reported but not treated as fatal. Parsing still
                            // runs; the empty text then fails to parse, so the catch below reports
                            // again and the fixed fallback message is used.
                            if (TextUtils.isEmpty(listData)) {
                                val error = RuntimeException("Local push list data is empty")
                                val reportManager = FirebaseRemoteConfigManager.getInstance()
                                val defaultRatio = reportManager.defaults["non_fatal_report_ratio"] as Long
                                val ratio = reportManager.getLong(defaultRatio, "non_fatal_report_ratio")
                                // Reports are sampled. A ratio of 30 reports when a draw from 0 to
                                // 99 is below 30, about 30 percent of runs. A ratio of zero or
                                // less is replaced by 100, which exceeds every draw, so it always
                                // reports.
                                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.Default.nextInt(0, 100)) {
                                    FirebaseCrashlytics.getInstance().recordException(error)
                                }
                            }
                            // The language code picks the localized title and subtitle, with en as
                            // the second choice for each field.
                            var language = "en"
                            try {
                                language = Locale.getDefault().language
                            } catch (e: Exception) {
                                // Fall back to English
                            }
                            try {
                                val root = JSONObject(listData)
                                val toPush: JSONObject? = if (root.has("to_push")) root.getJSONObject("to_push") else null
                                if (toPush != null) {
                                    val data: JSONArray? = if (toPush.has("data")) toPush.getJSONArray("data") else null
                                    if (data != null) {
                                        // Items are walked from last to first, and each valid one
                                        // is inserted at index 0, so the list ends up in the
                                        // JSON's original order.
                                        for (i in data.length() - 1 downTo 0) {
                                            val item: JSONObject? = data.getJSONObject(i)
                                            if (item != null) {
                                                val itemKey = LocalPushJobService.getStringOrNull("item_key", item)
                                                val banner = LocalPushJobService.getStringOrNull("banner", item)
                                                val titles: JSONObject? =
                                                    if (item.has("title")) item.getJSONObject("title") else null
                                                val subTitles: JSONObject? =
                                                    if (item.has("sub_title")) item.getJSONObject("sub_title") else null
                                                var itemTitle: String? = null
                                                // Title and subtitle fall back to English
                                                // independently. For example, a German title with
                                                // only an English subtitle still yields a message.
                                                if (titles != null) {
                                                    itemTitle = LocalPushJobService.getStringOrNull(language, titles)
                                                    if (TextUtils.isEmpty(itemTitle)) {
                                                        itemTitle = LocalPushJobService.getStringOrNull("en", titles)
                                                    }
                                                }
                                                var itemSubTitle: String? = null
                                                if (subTitles != null) {
                                                    itemSubTitle = LocalPushJobService.getStringOrNull(language, subTitles)
                                                    if (TextUtils.isEmpty(itemSubTitle)) {
                                                        itemSubTitle = LocalPushJobService.getStringOrNull("en", subTitles)
                                                    }
                                                }
                                                // An item is kept only when its key, banner, title
                                                // and subtitle are all non-empty. A missing field
                                                // drops just that item.
                                                if (!TextUtils.isEmpty(itemKey) && !TextUtils.isEmpty(banner)
                                                    && !TextUtils.isEmpty(itemTitle) && !TextUtils.isEmpty(itemSubTitle)
                                                ) {
                                                    LocalPushJobService.pushMessages.add(
                                                        0, PushMessage(itemTitle, itemSubTitle, itemKey, banner)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                // Malformed JSON is reported under the same sampling rule. Items
                                // added before the failure stay in pushMessages and can still be
                                // chosen.
                                val error = RuntimeException("Local push parse json exception, ${e.message}")
                                val reportManager = FirebaseRemoteConfigManager.getInstance()
                                val defaultRatio = reportManager.defaults["non_fatal_report_ratio"] as Long
                                val ratio = reportManager.getLong(defaultRatio, "non_fatal_report_ratio")
                                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.Default.nextInt(0, 100)) {
                                    FirebaseCrashlytics.getInstance().recordException(error)
                                }
                            }
                            val messages = LocalPushJobService.pushMessages
                            if (!messages.isEmpty()) {
                                // One stored message is picked uniformly at random, and the bounds
                                // checks keep the index inside the list.
                                var index = Random.Default.nextInt(0, messages.size)
                                if (index < 0) {
                                    index = 0
                                } else if (index >= messages.size) {
                                    index = messages.size - 1
                                }
                                message = messages[index] as PushMessage
                            } else {
                                // Used whenever the list ends up empty, whether from empty config,
                                // bad JSON or every item being filtered out.
                                message = PushMessage(
                                    "\ud83d\ude3bClaim the New pictures!!\u2764\ufe0f",
                                    "Complete your amazing artwork right now!\ud83c\udf08", "5", null
                                )
                            }
                        }

                        // A null title or subtitle becomes empty text, so the notification code
                        // always receives non-null strings.
                        val title = message.title ?: ""
                        val subTitle = message.subtitle ?: ""

                        val intent = Intent(jobService, SplashActivity::class.java)
                        // The extra joins the message type and the push type name with one space.
                        intent.putExtra("EXTRA_LOCAL_PUSH_INFO", "${message.type} ${push.getTypeName()}")
                        val sdkInt = Build.VERSION.SDK_INT
                        // Every push uses request code 0 with FLAG_UPDATE_CURRENT, so a later push
                        // updates the same PendingIntent and replaces its extras.
                        val pendingIntent = PendingIntent.getActivity(
                            jobService, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val firstBitmap = LiveDataHolder<Bitmap>()
                        val secondBitmap = LiveDataHolder<Bitmap>()
                        val thirdBitmap = LiveDataHolder<Bitmap>()
                        // Build and show the notification in the background
                        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                            // The scope is a fresh SupervisorJob that is never joined. run()
                            // therefore returns, and the job can be finished, while the
                            // notification is still being built.
                            ShowNotificationCoroutine(
                                push, jobService, secondBitmap, message, firstBitmap, thirdBitmap,
                                title, subTitle, pendingIntent
                            ).show()
                        }

                        // Sending analytics
                        val messageType = message.type
                        if (push == ReminderPush) {
                            Analytics.logEvent("InProgress_AutoPush_show")
                        } else {
                            val bundle = Bundle()
                            bundle.putString("type", messageType ?: "not set")
                            // Maps each push type to a user label. ReminderPush took the branch
                            // above, so it never reaches this mapping.
                            bundle.putString(
                                "user",
                                if (push == ComebackPush) "all"
                                else if (push == RecallPush) "3day"
                                else if (push == InactiveFiveDaysPush) "5day"
                                else ""
                            )
                            bundle.putString("MANUFACTURER", Build.MANUFACTURER)
                            bundle.putString("SDK_INT", sdkInt.toString())
                            Analytics.logEvent(bundle, "LocalPush_show")
                        }

                        val now = System.currentTimeMillis()
                        // Below Android O the send time is written through PrefsUtil; from O
                        // onward it is written straight into misc_prefs with apply, which saves
                        // asynchronously.
                        if (sdkInt < Build.VERSION_CODES.O) {
                            PrefsUtil.putLong("prefAppLastLocalPushTimestamp", now)
                        } else {
                            val sharedPreferences: SharedPreferences = jobService.applicationContext
                                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                            sharedPreferences.edit().putLong("prefAppLastLocalPushTimestamp", now).apply()
                        }

                        LoginManager.syncData(jobService, "type_shared_preference")
                    }

                    // This runs even when no push was due. From Android N, the job is rescheduled
                    // and finished only when it was started as a manual periodic job, and true
                    // asks the scheduler to retry it. Before N, it is always rescheduled and
                    // finished with false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val isPeriodic = jobParameters.extras.getBoolean("jsm_manual_periodic", false)
                        if (isPeriodic) {
                            LocalPushJobService.reschedule(context)
                            jobService.jobFinished(jobParameters, true)
                        }
                    } else {
                        LocalPushJobService.reschedule(context)
                        jobService.jobFinished(jobParameters, false)
                    }
                }
            }
            19 -> {
                (firstArg as DailyLegacyAdapter.TodayViewHolder).apply {
                    val url = secondArg as String
                    // The preview loads only when the view's context passes isValidContext. The
                    // size override applies once the view has a width, capped at 512 and kept
                    // square: width 720 requests 512 by 512, width 300 requests 300 by 300, and
                    // width 0 loads without an override.
                    if (ActivityUtils.isValidContext(ivOpenGiftPreview.context)) {
                        (Glide.with(ivOpenGiftPreview.context).load(url).let { requestBuilder ->
                            if (ivOpenGiftPreview.width > 0) {
                                val finalWidth = Math.min(ivOpenGiftPreview.width, 512)
                                requestBuilder.override(finalWidth, (finalWidth * 1.0f).toInt())
                            } else {
                                requestBuilder
                            }
                        }).into(ivOpenGiftPreview)
                    }
                }
            }
            20 -> {
                firstArg as BaseTaskAdapter
                (secondArg as RecyclerView.ViewHolder).apply {
                    // Stores the item view's width in the adapter's initialPosition. This needs
                    // the view to be laid out, since its width is 0 before that.
                    firstArg.initialPosition = itemView.width
                }
            }
            21 -> {
                val holder = firstArg as PreviewListAdapter.Holder
                val url = secondArg as String
                if (ActivityUtils.isValidContext(holder.ivPreview.context)) {
                    // Unlike case 19, this request skips both the memory and disk caches, so every
                    // bind fetches the image again. It also attaches a transformation and a
                    // listener built around the holder.
                    var finalRequestBuilder = Glide.with(holder.ivPreview).load(url)
                        .transform(PreviewTransformation()).addListener(PreviewLoadListener(holder))
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    // Same cap as case 19: a 900 px view requests 512 by 512, and an unmeasured
                    // view keeps the request's own size.
                    if (holder.ivPreview.width > 0) {
                        val finalWidth = Math.min(holder.ivPreview.width, 512)
                        finalRequestBuilder = finalRequestBuilder.override(finalWidth, finalWidth)
                    }
                    finalRequestBuilder.into(holder.ivPreview)
                }
            }
            // Cases 22 to 28 forward to static library methods like cases 1 to 5. The final else
            // branch does the same, and it also receives every caseId below 0 or above 28.
            22 -> SmaatoSdkRepository.l(firstArg as Consumer<*>?, secondArg as Throwable?)
            23 -> SmaatoSdkRepository.b(firstArg as Consumer<*>?, secondArg as Exception?)
            24 -> RewardedAdEventListenerNotifications.d(firstArg as RewardedAdEventListenerNotifications?, secondArg as Consumer<*>?)
            25 -> VastElementView.g(firstArg as VastElementView?, secondArg as String?)
            26 -> ShowOperationState.b(firstArg as ShowOperationState?, secondArg as String?)
            27 -> AndroidPlatform.a(firstArg as AndroidPlatform?, secondArg as androidx.core.util.Consumer<*>?)
            28 -> VungleWebClient.b(firstArg as VungleWebClient?, secondArg as WebView?)
            else -> PNBitmapDownloader.b(firstArg as PNBitmapDownloader?, secondArg as Exception?)
        }
    }
}
