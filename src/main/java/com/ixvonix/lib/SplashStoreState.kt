package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Whether the Christmas store may open right after the splash (remote switch). */
object SplashStoreState {
    @JvmStatic
    val isEnabled: Boolean
        get() {
            val manager = FirebaseRemoteConfigManager.getInstance()
            return manager.getBoolean("enable_splash_store", manager.defaults["enable_splash_store"] as Boolean)
        }
}
