package com.ixvonix.lib

import android.app.Application

/**
 * The running Application; PaintingApplication.onCreate sets it.
 */
object AppContextHolder {
    @JvmField
    var application: Application? = null
}
