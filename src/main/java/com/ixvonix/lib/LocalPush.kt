package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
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

    /**
     * Due when the remote setting [key] is "on" (an empty remote value falls back to its default)
     * and the interval has passed since [lastTime].
     */
    protected fun isSwitchedOnAndElapsed(key: String, lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaults[key] as String
        val value = manager.getString(key, defaultValue)
        val enable = "on".equals(if (TextUtils.isEmpty(value)) defaultValue else value, true)
        return enable && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(getIntervalDays().toLong())
    }
}
