/*
 * Reports a throwable as a non-fatal error. It always prints the stack trace, then sends it to
 * Crashlytics for a sampled share of calls.
 */
package com.ixvonix.lib

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

object NonFatalErrorReporter : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.toString()
        e.printStackTrace()
        try {
            val remoteConfigManager = FirebaseRemoteConfigManager.getInstance()
            val ratio = remoteConfigManager.getLong(remoteConfigManager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio").run {
                if (this <= 0L) {
                    100L
                } else {
                    this
                }
            }.toInt()
            // The ratio acts as a percentage. With 25, draws of 0 to 24 pass, so about one call in
            // four is recorded; a zero or negative setting becomes 100, so every call is recorded.
            if (ratio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
