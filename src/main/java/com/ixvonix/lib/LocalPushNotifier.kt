/*
 * Takes the application context from its LocalPushJobService and registers the shared
 * NotifierConfig's channel on every construction.
 */
package com.ixvonix.lib

import android.app.NotificationManager
import android.content.Context
import com.norsalix.art.service.LocalPushJobService

class LocalPushNotifier(service: LocalPushJobService) {
    var context: Context = service

    companion object {
        var sharedState = NotifierConfig(0)
    }

    init {
        context = service.applicationContext
        // The notification manager is looked up only when no earlier instance has set it.
        if (sharedState.notificationManager == null) {
            sharedState.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        NotificationChannels.register(sharedState.channel)
    }
}
