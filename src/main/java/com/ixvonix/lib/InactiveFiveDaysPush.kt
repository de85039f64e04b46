/*
 * Local push that is due once at least five days have passed since lastTime, and only while the
 * remote config flag for it reads "on". Its priority is 9.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

object InactiveFiveDaysPush : LocalPush() {
    private const val TYPE = "PushTypeInactive5Days"

    override fun getPriority() = 9

    override fun getIntervalDays() = 5

    override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaults["local_push_inactive_5_days"] as String
        val value = manager.getString("local_push_inactive_5_days", defaultValue)
        // An empty remote value falls back to the default. Either one is matched to "on" ignoring
        // case, so "ON" enables the push and any other text disables it.
        val enable = if (!TextUtils.isEmpty(value)) "on".equals(value, true) else "on".equals(defaultValue, true)
        if (enable && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(5)) {
            return true
        }
        return false
    }

    override fun getTypeName() = TYPE
}
