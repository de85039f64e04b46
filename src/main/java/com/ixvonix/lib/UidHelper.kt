package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.PaintingApplication

/** The user's id as the event report sends it and the developer screen copies it: the device's UUID. */
object UidHelper {
    @JvmStatic
    fun getUid(context: Context): String = PaintingApplication.getDeviceUuid().toString()
}
