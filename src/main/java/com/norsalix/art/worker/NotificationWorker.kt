/*
 * Posts one reminder notification each time WorkManager runs this worker. On Android O and later
 * it first makes sure its notification channel exists. It then builds a tap action that starts
 * SplashActivity and posts the notification under a fixed id. The only state it relies on is the
 * two constants in the companion object.
 */
package com.norsalix.art.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The St Patrick's Day reminder: scheduled when the app goes to the background while the user
 * holds event coins, it posts a notification that opens the app.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val context = applicationContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, so older devices skip this step. Creating a channel
        // whose id already exists does not reset the user's settings for it, so repeating this on
        // every run is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.spd_push_channel),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // The request code is the notification id. With FLAG_UPDATE_CURRENT, a matching
        // PendingIntent left from an earlier run is reused with this intent's extras.
        // FLAG_IMMUTABLE is required when targeting API 31 and later.
        val open = PendingIntent.getActivity(
            context, NOTIFICATION_ID, Intent(context, SplashActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.spd_push_title))
            .setContentText(context.getString(R.string.spd_push_subtitle))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Because the id is fixed, a later run replaces a reminder that is still on screen instead
        // of adding a second one.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        /**
         * User choices such as muting this reminder are tied to this channel id, so changing it
         * would create a new channel with default settings.
         */
        private const val CHANNEL_ID = "spd_event"
        private const val NOTIFICATION_ID = 10001
    }
}
