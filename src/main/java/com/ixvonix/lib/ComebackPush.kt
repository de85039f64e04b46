package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

/** The daily push for every user. Switched by the remote setting local_push_all_user. */
object ComebackPush : LocalPush() {
    private const val TYPE = "PushTypeAllUser"

    override fun getPriority() = 7

    override fun getIntervalDays() = 1

    override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaults["local_push_all_user"] as String
        val value = manager.getString("local_push_all_user", defaultValue)
        val enable = "on".equals(if (TextUtils.isEmpty(value)) defaultValue else value, true)
        return enable && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(1)
    }

    override fun getTypeName() = TYPE
}
