package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Whether picture lists get ad cells at all (remote switch "enable_feed_flow"). */
object FeedFlowSwitch {
    @JvmStatic
    val enabled: Boolean
        get() {
            val manager = FirebaseRemoteConfigManager.getInstance()
            return manager.getBoolean("enable_feed_flow", manager.defaults["enable_feed_flow"] as Boolean)
        }
}
