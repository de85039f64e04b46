package com.ixvonix.lib

/** What the start tells the ad layer about this device and build. */
object AdEnvironment {
    /** Show each ad's unit id in a toast (developer setting prefShowAdId). */
    @JvmField
    var showAdId = false

    @JvmField
    var lifecycleListener: AdLifecycleListener? = null

    /** Low-end devices load fewer ads ahead. */
    @JvmField
    var isLowDevice = false

    /** The ad layer's own store ("PaintByNumberDB.db"). */
    @JvmField
    var database: AppDatabaseDriver? = null
}
