/*
 * Pairs an ad id with its kind and holds an optional loader for it. The constructor checks both
 * values but throws for neither: an invalid kind is sent to Crashlytics as a non-fatal error
 * (sampled by remote config), and an id that equals a kind's own id or starts with a network
 * prefix only gets a printed stack trace.
 */
package com.ixvonix.lib

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class AdType(val adId: String, val type: AdKind) {

    var adLoader: AdLoader? = null

    override fun toString(): String {
        return "AdType(adId = $adId, type = $type)"
    }

    init {
        if (type == AdKind.AD_TYPE_INVALID) {
            val e = IllegalArgumentException("Invalid ad type")
            // only a sampled share of non-fatal errors is reported
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            // The ratio is a percentage. With a ratio of 30 the error is sent when the random draw
            // in 0..99 is below 30, so about 30% of the time. A ratio of 0 or below becomes 100,
            // so it is always sent.
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        if (adId in AdKind.values().map { it.id }
            || adId.startsWith("admob_")
            || adId.startsWith("max_")
            || adId.startsWith("smaato_")
        ) {
            IllegalArgumentException("Invalid ad id format: $adId").printStackTrace()
        }
    }
}
