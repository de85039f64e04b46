package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.norsalix.art.model.EventReport
import com.norsalix.art.model.ReportEventItem

/**
 * The app's event log. Every event goes to Firebase Analytics under the application context that
 * the app's start sets in [context]; before that, events are dropped. It also keeps the
 * per-picture counts of the event report ([eventReport]: shows and clicks here, finishes by the
 * finish callback) that the start fills with who sends them. The nested objects are the names the
 * decompiled Java reaches the log by, calling their static forms (the decompiled files also call
 * this class AnalyticsLogger, EventLogger and AnalyticsHelper).
 */
object Analytics {

    @JvmField
    var context: Context? = null

    /** "new" until a full day has passed since install; the start sets "old". */
    @JvmField
    var userType: String = "new"

    /** The developer switch prefEventReportToServer, read at the start. */
    @JvmField
    var reportToServer: Boolean = false

    @JvmField
    val eventReport: EventReport = EventReport()

    /** False while the app is in the background (the application's trim-memory callback says so). */
    @JvmField
    var isForeground: Boolean = true

    @JvmStatic
    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }

    @JvmStatic
    fun logEvent(params: Bundle?, name: String) {
        val appContext = context ?: return
        FirebaseAnalytics.getInstance(appContext).logEvent(name, params)
    }

    @JvmStatic
    fun logEvent(name: String) {
        logEvent(null, name)
    }

    /** An event about one picture, named by its card id. */
    @JvmStatic
    fun logCardEvent(name: String, cardId: String) {
        logEvent(Bundle().apply { putString("cardName", cardId) }, name)
    }

    /** A rewarded or interstitial ad shown at an ad placement ("hint", "unlock", "theme_pic", ...). */
    @JvmStatic
    fun logAdShow(placement: String) {
        logEvent(Bundle().apply { putString("placement", placement) }, "Ad_show")
    }

    /** A picture's card shown in a list: one more show in the event report. */
    @JvmStatic
    fun countShow(taskId: String) {
        reportItem(taskId).show++
    }

    /** A picture's card clicked: one more click in the event report. */
    @JvmStatic
    fun countClick(taskId: String) {
        reportItem(taskId).click++
    }

    private fun reportItem(taskId: String): ReportEventItem =
        eventReport.events.getOrPut(taskId) { ReportEventItem() }

    /** The static calls of the decompiled Java, shared by the nested names below. */
    abstract class Calls {
        companion object {
            @JvmStatic
            fun logEvent(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun logEvent(name: String) = Analytics.logEvent(null, name)

            @JvmStatic
            fun logEventWithParams(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun logEventWithBundle(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun logBundleEvent(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun sendEventWithParams(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun log(params: Bundle?, name: String) = Analytics.logEvent(params, name)

            @JvmStatic
            fun logSimpleEvent(name: String) = Analytics.logEvent(null, name)

            @JvmStatic
            fun logEventWithoutParams(name: String) = Analytics.logEvent(null, name)

            @JvmStatic
            fun logNamedEvent(name: String) = Analytics.logEvent(null, name)

            @JvmStatic
            fun sendEvent(name: String) = Analytics.logEvent(null, name)

            @JvmStatic
            fun logAdShow(placement: String) = Analytics.logAdShow(placement)

            @JvmStatic
            fun logAdShown(placement: String) = Analytics.logAdShow(placement)

            @JvmStatic
            fun onTaskBound(taskId: String) = Analytics.countShow(taskId)
        }
    }

    object AnalyticsLogger : Calls()

    object EventLogger : Calls()

    object Events : Calls()

    object Logger : Calls()

    object Reporter : Calls()

    object Tracker : Calls()

    object Companion : Calls()
}
