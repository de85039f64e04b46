package com.ixvonix.lib

import java.util.concurrent.TimeUnit

/**
 * One kind of local reminder push. [isDue] answers whether it should be sent now for the given
 * last-launch time; [nextPushTime] tells when it will next be due, or null while it is switched
 * off.
 */
abstract class LocalPush {

    abstract fun getPriority(): Int

    abstract fun getIntervalDays(): Int

    abstract fun isDue(lastTime: Long): Boolean

    abstract fun getTypeName(): String

    fun nextPushTime(lastLaunchTime: Long): Long? {
        val now = System.currentTimeMillis()
        val interval = TimeUnit.DAYS.toMillis(getIntervalDays().toLong())
        // A launch exactly one interval ago is due unless the push is switched off.
        if (!isDue(now - interval)) {
            return null
        }
        return maxOf(lastLaunchTime + interval, now)
    }
}
