package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The "rate us" dialog, shown at most once per install ("prefRateUsDialogShowed"). Rating opens
 * the app's store page. [stage] tells how far the user got towards it (2: offered).
 */
object RateUsState {
    @JvmField
    val instance = this

    @JvmField
    var stage = 0

    val shown: Boolean
        get() = PrefsUtil.getPrefs().getBoolean("prefRateUsDialogShowed", false)

    /** Shows the dialog and records it; the preferences are then synced as [syncType]. */
    @JvmStatic
    @JvmOverloads
    fun show(activity: FragmentActivity, syncType: String = "type_shared_preference") {
        if (activity.isFinishing) return
        PrefsUtil.putBoolean("prefRateUsDialogShowed", true)
        LoginManager.syncData(activity, syncType)
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_us_title)
            .setMessage(R.string.rate_us_message)
            .setPositiveButton(R.string.rate_us_rate) { _, _ -> openStorePage(activity) }
            .setNegativeButton(R.string.rate_us_later, null)
            .show()
    }

    private fun openStorePage(activity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
            )
        }
    }
}
