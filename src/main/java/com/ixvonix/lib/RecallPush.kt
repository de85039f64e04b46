package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

/** Calls back a user who has not opened the app for 3 days. Switched by the remote setting local_push_inactive_3_days. */
object RecallPush : LocalPush() {
    private const val TYPE = "PushTypeInactive3Days"

    override fun getPriority() = 8

    override fun getIntervalDays() = 3

    override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaults["local_push_inactive_3_days"] as String
        val value = manager.getString("local_push_inactive_3_days", defaultValue)
        val enable = "on".equals(if (TextUtils.isEmpty(value)) defaultValue else value, true)
        return enable && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(3)
    }

    override fun getTypeName() = TYPE
}
