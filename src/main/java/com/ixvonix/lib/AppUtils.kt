package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Links out of the app: a web page or another app's page (the Facebook links of the settings). */
object AppUtils {

    /** Opens the link in whatever app handles it; false when none does. */
    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** True when the Facebook app is installed, so fb:// links can open in it. */
    @JvmStatic
    fun isFacebookApp(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.facebook.katana", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
