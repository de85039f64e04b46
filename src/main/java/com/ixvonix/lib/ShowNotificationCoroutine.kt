package com.ixvonix.lib

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.io.File

/**
 * Loads the bitmaps on the calling thread, then builds and posts the notification on the main
 * dispatcher.
 */
class ShowNotificationCoroutine(
    val displayMode: RewardAdHelper,
    val service: LocalPushJobService,
    val previewBitmap: LiveDataHolder<Bitmap>,
    val pushInfo: LocalPushMessage,
    val bannerBitmap: LiveDataHolder<Bitmap>,
    val largeIconBitmap: LiveDataHolder<Bitmap>,
    val title: String,
    val subtitle: String,
    val clickIntent: PendingIntent
) {
    /**
     * Glide's submit().get() blocks and may not be called on the main thread, so callers must
     * invoke this from a background thread.
     */
    fun show() {

        if (displayMode == LocalPushTypes.IN_PROGRESS) {
            val paintingTaskBriefList = BadgeInfoRepository.getPaintingTaskBriefs()
            val paintingBriefList = BadgeInfoRepository.getExecuteStates()
            // Keeps only execute states whose painting has a brief with taskType 0.
            val paintingTaskList =
                paintingBriefList.filter {
                    paintingTaskBriefList.any { paintingTaskBrief ->
                        paintingTaskBrief.id == it.paintingId && paintingTaskBrief.taskType == 0
                    }
                }
            val paintingTask = ListUtils.randomOrNull(paintingTaskList, Random2.Default)
            // With no matching painting, no notification is posted at all.
            val paintingId = paintingTask?.paintingId ?: return

            try {
                val file = File(PaintingTask.getPreviewPath(service, paintingId))
                // A missing preview file leaves previewBitmap empty, and the notification is then
                // posted without the preview image.
                if (file.exists()) {
                    previewBitmap.value = Glide.with(service).asBitmap().load(file).submit().get()
                }
            } catch (e: Exception) {
                val ex = RuntimeException(
                    ErrorText.appendMessage(e, TextBuilders.start("LocalPush banner bitmap: "))
                )
                // Only a sampled share of non-fatal errors is reported.
                val manager = FirebaseRemoteConfigManager.Main.getInstance()
                val ratio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                // A ratio of 0 or less is treated as 100, so every error is reported. A ratio of
                // 30 reports when nextInt yields 0..29, about 30% of the time.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random2.Default.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }

        } else {
            // A null or blank imageUrl leaves bannerBitmap empty, which selects the default
            // content style below.
            pushInfo.imageUrl?.let {
                if (!StringExt.isBlank(it)) {
                    try {
                        bannerBitmap.value =
                            Glide.with(service).asBitmap().load(pushInfo.imageUrl).submit().get()
                    } catch (e: Exception) {
                        val ex = RuntimeException(
                            ErrorText.appendMessage(e, TextBuilders.start("LocalPush banner bitmap: "))
                        )
                        val manager = FirebaseRemoteConfigManager.Main.getInstance()
                        val ratio = manager.getLong(
                            manager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random2.Default.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                }
            }
        }

        try {
            // Failure here only loses the large icon; the notification is still posted.
            largeIconBitmap.value = BitmapFactory.decodeResource(service.resources, R.mipmap.ic_launcher)
        } catch (e: Exception) {
            val ex = RuntimeException(
                ErrorText.appendMessage(e, TextBuilders.start("LocalPush large icon: "))
            )
            val manager = FirebaseRemoteConfigManager.Main.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random2.Default.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }

        // Each call creates its own job, and nothing here cancels it.
        val scope = CoroutineScopeFactory.create(Jobs.newJob())

        scope.launch(
            DispatcherProvider.MainDispatcher,
        ) {
            if (displayMode == LocalPushTypes.IN_PROGRESS) {
                val context: Context = service
                val builder = NotificationBuilders.create(context, clickIntent, "from_idle")
                builder.setSmallIcon(R.drawable.ic_notification)
                val color = ThemeColors.current.accentColor
                if (color != null) {
                    builder.setColor(color)
                }
                val views = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
                val preview = previewBitmap.value
                if (preview != null) {
                    views.setImageViewBitmap(R.id.iv_preview, preview)
                }
                views.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
                views.setTextViewText(R.id.title_tv, title)
                views.setTextViewText(R.id.subtitle_tv, subtitle)
                views.setOnClickPendingIntent(R.id.notice_view, clickIntent)
                val notification = builder.build()
                // The same RemoteViews serve both the collapsed and the expanded layout.
                notification.bigContentView = views
                notification.contentView = views
                val manager = context.getSystemService("notification") as NotificationManager
                notification.flags = 16
                // Id 10000 is also passed to the other branch, so a later push of either kind
                // takes the place of an earlier one.
                manager.notify(10000, notification)
            } else {
                val channel = 10000
                val banner = bannerBitmap.value
                // A loaded banner selects big-picture content; otherwise default content is used
                // with the same title, subtitle and large icon.
                if (banner != null) {
                    val creator = NotificationCreator(NotifyContext(service))
                    val content = NotificationContent.BigPicture(0)
                    BigPictureContentSetup(title, subtitle, banner, largeIconBitmap.value).invoke(content)
                    creator.content = content
                    BigPictureMetaSetup(clickIntent).invoke(creator.meta)
                    creator.alerting(BigPictureAlertingSetup())
                    BigPictureHeaderSetup(service).invoke(creator.header)
                    creator.show(channel)
                } else {
                    val creator = NotificationCreator(NotifyContext(service))
                    val content = NotificationContent.Default(0)
                    DefaultContentSetup(title, subtitle, largeIconBitmap.value).invoke(content)
                    creator.content = content
                    DefaultMetaSetup(clickIntent).invoke(creator.meta)
                    creator.alerting(DefaultAlertingSetup())
                    DefaultHeaderSetup(service).invoke(creator.header)
                    creator.show(channel)
                }
            }
        }
    }
}
