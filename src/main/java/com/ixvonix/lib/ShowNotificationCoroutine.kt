/*
 * Prepares and posts a local push notification in one of two layouts. show() first fills the
 * LiveDataHolder bitmap fields on the calling thread. In reminder mode it loads the preview of a
 * randomly picked painting; otherwise it loads an optional banner from the push message; in both
 * modes it decodes the launcher icon. A coroutine on the main dispatcher then creates the channel
 * and builds either a custom RemoteViews notification or a standard title-and-text one from those
 * fields. Failed bitmap loads are caught and reported to Crashlytics at a sampled rate, so they do
 * not stop the notification.
 */
package com.ixvonix.lib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import kotlin.random.Random

class ShowNotificationCoroutine(
    val displayMode: LocalPush,
    val service: LocalPushJobService,
    val previewBitmap: LiveDataHolder<Bitmap>,
    val pushInfo: PushMessage,
    val bannerBitmap: LiveDataHolder<Bitmap>,
    val largeIconBitmap: LiveDataHolder<Bitmap>,
    val title: String,
    val subtitle: String,
    val clickIntent: PendingIntent
) {
    /**
     * The bitmap loads run on the calling thread, because Glide's submit().get() blocks until
     * decoding finishes. Only the posting step moves to the main dispatcher.
     */
    fun show() {

        if (displayMode == ReminderPush) {
            val paintingTaskBriefList = BadgeInfoRepository.getPaintingTaskBriefs()
            val paintingBriefList = BadgeInfoRepository.getExecuteStates()
            // Keeps only execute states whose taskId matches a brief with taskType 0. For example,
            // states for tasks 3 and 7, where only brief 7 has type 0, leave just task 7 to pick
            // from.
            val paintingTaskList =
                paintingBriefList.filter {
                    paintingTaskBriefList.any { paintingTaskBrief ->
                        paintingTaskBrief.id == it.taskId && paintingTaskBrief.taskType == 0
                    }
                }
            val paintingTask = paintingTaskList.randomOrNull(Random.Default)
            // With no matching state there is nothing to show, so the method returns before any
            // icon load or notification.
            val paintingId = paintingTask?.taskId ?: return

            try {
                val file = File(PaintingTask.getPreviewPath(service, paintingId))
                // When the preview file is missing, previewBitmap keeps its current value, and the
                // preview image view is left unset further down.
                if (file.exists()) {
                    previewBitmap.value = Glide.with(service).asBitmap().load(file).submit().get()
                }
            } catch (e: Exception) {
                val ex = RuntimeException("LocalPush banner bitmap: " + e.message)
                // Only a sampled share of non-fatal errors is reported.
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                // A ratio of zero or below counts as 100. nextInt(0, 100) yields 0 to 99, so a
                // ratio of 30 reports about 30% of failures, and 100 or more reports every one.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.Default.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }

        } else {
            // A null or blank banner leaves bannerBitmap empty, which selects the default content
            // style below.
            pushInfo.banner?.let {
                if (!it.isBlank()) {
                    try {
                        // The banner uses the same blocking Glide load as the preview, and its
                        // failure uses the same sampled reporting.
                        bannerBitmap.value =
                            Glide.with(service).asBitmap().load(pushInfo.banner).submit().get()
                    } catch (e: Exception) {
                        val ex = RuntimeException("LocalPush banner bitmap: " + e.message)
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val ratio = manager.getLong(
                            manager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.Default.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                }
            }
        }

        try {
            // The launcher icon is decoded in both modes, but only the standard layout shows it as
            // the large icon.
            largeIconBitmap.value = BitmapFactory.decodeResource(service.resources, R.mipmap.ic_launcher)
        } catch (e: Exception) {
            val ex = RuntimeException("LocalPush large icon: " + e.message)
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.Default.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }

        // Each call builds a new scope from its own Job, and no reference to it is kept after
        // launch.
        val scope = CoroutineScope(Job())

        scope.launch(Dispatchers.Main) {
            val context: Context = service
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // add a second one, so this runs safely on every push.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.local_push_channel), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setContentIntent(clickIntent)
                .setAutoCancel(true)
            // The reminder layout uses one RemoteViews for both the collapsed and expanded views.
            // It also binds clickIntent to notice_view so that taps inside the custom layout fire
            // it.
            if (displayMode == ReminderPush) {
                val views = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
                val preview = previewBitmap.value
                if (preview != null) {
                    views.setImageViewBitmap(R.id.iv_preview, preview)
                }
                views.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
                views.setTextViewText(R.id.title_tv, title)
                views.setTextViewText(R.id.subtitle_tv, subtitle)
                views.setOnClickPendingIntent(R.id.notice_view, clickIntent)
                builder.setCustomContentView(views).setCustomBigContentView(views)
            } else {
                builder.setContentTitle(title).setContentText(subtitle).setLargeIcon(largeIconBitmap.value)
                val banner = bannerBitmap.value
                if (banner != null) {
                    builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(banner))
                }
            }
            // Id 10000 serves both kinds, so a later push takes the place of an earlier one.
            manager.notify(10000, builder.build())
        }
    }

    companion object {
        /**
         * The same id is used to create the channel and to post notifications to it.
         */
        const val CHANNEL_ID = "local_push"
    }
}
