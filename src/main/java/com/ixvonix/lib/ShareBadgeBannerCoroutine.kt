/*
 * Shares or saves a badge-event poster. Both functions ask BadgeEventFragment.loadPosterBitmap for
 * a bitmap and act in its success callback, and its failure callback shows a toast.
 * shareBadgeBanner writes the bitmap to a cache file and opens a share chooser through a
 * FileProvider URI. downloadBadgePoster saves the bitmap to the gallery.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random

// share badge event banner
public fun shareBadgeBanner(activity: Activity, shareText: String) {
  // Declared outside the callback so the finally block can close it.
  var fileOutputStream: FileOutputStream? = null
  try {
    BadgeEventFragment.loadPosterBitmap(
        activity,
        shareText, { bitmap: Bitmap ->
          val cacheDir = (activity as AppCompatActivity).getCacheDir()
          val badge = File(cacheDir, "badge_event_share.jpg")
          fileOutputStream = FileOutputStream(badge)
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
          fileOutputStream?.flush()
          // The authority, package name plus ".fileprovider", must match a FileProvider declared
          // in the app manifest, or getUriForFile throws.
          val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", badge)
          // The read-grant flag lets whichever app the user picks open the content URI without
          // storage permission.
          val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
              .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          activity.startActivity(Intent.createChooser(intent, null))
        }, {
          ToastHelper.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT)
              .show()
        })
  } catch (e: Exception) {
    // Posted to the UI thread, since this catch may run on a thread that cannot show a toast.
    activity.runOnUiThread {
      ToastHelper.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
    }
    //    Report
    val manager = FirebaseRemoteConfigManager.getInstance()
    val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
    // The ratio is a percentage. With 30, a report is sent when nextInt(0, 100) returns 0 to 29,
    // so about 30% of failures are reported. A ratio of 0 or less becomes 100, so every failure is
    // reported.
    val percent = if (ratio > 0) ratio.toInt() else 100
    if (percent > Random.nextInt(0, 100)) {
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  } finally {
    fileOutputStream?.close()
  }
}

/** Saves a badge event's poster to the gallery, as shareBadgeBanner shares it; a toast tells how it went. */
fun downloadBadgePoster(activity: Activity, posterUrl: String) {
  BadgeEventFragment.loadPosterBitmap(activity, posterUrl, { bitmap: Bitmap ->
    val saved = FileUtils.saveImageToGallery(
        activity.contentResolver, bitmap, "badge_event_poster", activity.getString(R.string.app_name))
    // A null result from saveImageToGallery counts as a failed download.
    val message = if (saved != null) R.string.toast_message_download_complete else R.string.toast_message_download_fail
    ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show()
  }, {
    ToastHelper.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
  })
}
