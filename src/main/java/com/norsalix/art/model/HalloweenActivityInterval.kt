package com.norsalix.art.model

import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Calendar

/**
 * The Halloween event runs from October 1 to the end date that the remote setting
 * halloween_activity_end_time gives as year-month-day, inclusive; its offers and its colour task
 * share that interval.
 */
object HalloweenActivityInterval {

    @JvmStatic
    fun isInHalloweenIAPInterval(): Boolean = isInInterval(Calendar.getInstance())

    @JvmStatic
    fun isInHalloweenColorTaskInterval(): Boolean = isInInterval(Calendar.getInstance())

    private fun isInInterval(now: Calendar): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val endText = manager.getString("halloween_activity_end_time", manager.defaults["halloween_activity_end_time"] as String)
        val parts = endText.split("-").mapNotNull { it.trim().toIntOrNull() }
        if (parts.size != 3) {
            return false
        }
        val start = Calendar.getInstance().apply { clear(); set(parts[0], Calendar.OCTOBER, 1) }
        val end = Calendar.getInstance().apply { clear(); set(parts[0], parts[1] - 1, parts[2] + 1) }
        return !now.before(start) && now.before(end)
    }
}
