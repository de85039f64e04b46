package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's event log. Every event goes to Firebase Analytics under the application context that
 * the app's start sets in [context]; before that, events are dropped. The nested logger objects
 * are the names the decompiled callers reach it by (Java calls their static forms).
 */
object Analytics {

    @JvmField
    var context: Context? = null

    @JvmStatic
    fun logEvent(params: Bundle?, name: String) {
        val appContext = context ?: return
        FirebaseAnalytics.getInstance(appContext).logEvent(name, params)
    }

    @JvmStatic
    fun logEvent(name: String) {
        logEvent(null, name)
    }

    object AnalyticsLogger {
        @JvmStatic
        fun logEvent(params: Bundle?, name: String) = Analytics.logEvent(params, name)

        @JvmStatic
        fun logEvent(name: String) = Analytics.logEvent(null, name)
    }
}
