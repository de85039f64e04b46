/*
 * Sets the task's finished image as the device wallpaper, scaled to the given size. Toasts are
 * posted to the main dispatcher through the dialog's lifecycle scope, while the bitmap work runs
 * on the caller's thread. Every outcome logs the same analytics event with a success or fail
 * result.
 */
package com.ixvonix.lib

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun setWallpaper(task: PaintingTask, activity: FragmentActivity, dialog: TaskDetailDialog, point: Point) {
    val bitmap = task.getFinishImage(activity)
    if (bitmap == null) {
        // If the dialog is destroyed first, its lifecycle scope is cancelled and the toast may
        // never show.
        dialog.lifecycleScope.launch(Dispatchers.Main) {
            ToastHelper.makeText(activity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
        }
        val bundle = Bundle().apply {
            putString("result", "fail")
            putString("from", "sharewindow")
        }
        Analytics.logEvent(bundle, "Wallpaper_SetWallpaper_onClick")
        return
    }
    try {
        // Scales to exactly point.x by point.y without keeping aspect ratio, so a 1000x1000 image
        // with point 1080x2340 is stretched vertically. A zero dimension makes createScaledBitmap
        // throw, which lands in the catch below.
        val wallpaper = Bitmap.createScaledBitmap(bitmap, point.x, point.y, true)
        WallpaperManager.getInstance(activity).setBitmap(wallpaper)
        dialog.lifecycleScope.launch(Dispatchers.Main) {
            ToastHelper.makeText(activity, R.string.toast_message_set_complete, Toast.LENGTH_LONG).show()
        }
        val bundle = Bundle()
        bundle.putString("result", "success")
        bundle.putString("from", "sharewindow")
        Analytics.logEvent(bundle, "Wallpaper_SetWallpaper_onClick")
    } catch (e: Exception) {
        dialog.lifecycleScope.launch(Dispatchers.Main) {
            ToastHelper.makeText(activity, R.string.toast_message_set_failed, Toast.LENGTH_LONG).show()
        }
        val bundle = Bundle().apply {
            putString("result", "fail")
            putString("from", "sharewindow")
        }
        Analytics.logEvent(bundle, "Wallpaper_SetWallpaper_onClick")
    }

}
