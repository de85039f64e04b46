package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** What the screens ask of the device: its screen size class and the app's version code. */
object DeviceUtils {

    /** A screen whose shortest side is at least 600 dp; lists show four columns there. */
    @JvmStatic
    fun isTablet(context: Context?): Boolean =
        context != null && context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isWideScreen(context: Context?): Boolean = isTablet(context)

    /** The device's memory in whole gigabytes (0 before the application exists). */
    @JvmStatic
    val deviceMemory: Long
        get() {
            val app = AppContextHolder.application ?: return 0L
            val info = ActivityManager.MemoryInfo()
            (app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            return info.totalMem / (1024L * 1024L * 1024L)
        }

    /** The installed version code, or 0 when the package manager can't tell. */
    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
