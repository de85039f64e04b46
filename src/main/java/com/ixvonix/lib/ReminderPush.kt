package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

/** A reminder of pictures left in progress, a day after the last launch. Switched by the remote setting local_push_in_progress. */
object ReminderPush : LocalPush() {
    private const val TYPE = "PushTypeInProgress"

    override fun getPriority() = 10

    override fun getIntervalDays() = 1

    override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaults["local_push_in_progress"] as String
        val value = manager.getString("local_push_in_progress", defaultValue)
        val enable = "on".equals(if (TextUtils.isEmpty(value)) defaultValue else value, true)
        return enable && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(1)
    }

    override fun getTypeName() = TYPE
}
