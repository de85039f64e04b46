/*
 * Runs as an RxJava Completable source that turns the movie_file drawable into a bitmap and then
 * either saves it to the gallery or sends it through a share intent. Both branches open a
 * FileOutputStream on a cache file named fileName and publish it through the shared fos holder.
 * The finally block closes whatever stream the holder then holds, on success or failure. Each
 * branch ends in exactly one emitter event: onComplete after its last step, or onError with the
 * first exception thrown.
 */
package com.ixvonix.lib

import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.MovieRewardActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.FileOutputStream

/**
 * Mode 0 saves the bitmap to the gallery and any other mode shares it. The owner must be a
 * MovieRewardActivity in mode 0, or the cast throws and is reported through onError; a share starts
 * from the owner when it is a fragment (MovieUnlockFragment), else from the activity.
 */
class ImageExportTask(
  val activity: FragmentActivity,
  val fileName: String,
  val fos: LiveDataHolder<FileOutputStream?>,
  val owner: Any,
  val mode: Int
) : CompletableOnSubscribe {

  override fun subscribe(it: CompletableEmitter) {
    when (mode) {
      // save the image to the gallery
      0 -> {
        try {
          val cacheDir = activity.cacheDir
          val cacheFile = File(cacheDir, fileName)
          // The stream is stored in the holder before use so finally can reach it; if the
          // constructor throws, the holder keeps its earlier value and finally closes that one
          // instead.
          fos.value = FileOutputStream(cacheFile)
          val bitmap = activity.resources.getDrawable(R.drawable.movie_file).toBitmap()
          FileUtils.saveImageToGallery(
            activity.contentResolver,
            bitmap,
            fileName,
            (owner as MovieRewardActivity).getString(R.string.app_name)
          )

          // Recycled only after the gallery save has returned, so the bitmap must not be touched
          // past this point.
          bitmap.recycle()

          fos.value?.flush()
          it.onComplete()
        } catch (e0: Exception) {
          it.onError(e0)
        } finally {
          fos.value?.close()
        }
      }
      // share the image
      else -> {
        try {
          val cacheDir = activity.cacheDir
          val cacheFile = File(cacheDir, fileName)
          fos.value = FileOutputStream(cacheFile)

          val bitmap = activity.resources.getDrawable(R.drawable.movie_file).toBitmap()
          // PNG is lossless, so the quality value 90 has no effect; the bytes land in the cache
          // file that the content URI below points to.
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos.value)

          // The authority is the package name plus ".fileprovider" and must match a provider
          // declared for the app whose paths cover the cache directory, or getUriForFile throws
          // and the task reports onError.
          val uri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            cacheFile
          )
          val intent = Intent(Intent.ACTION_SEND)
          intent.type = "image/*"
          intent.putExtra(Intent.EXTRA_STREAM, uri)
          // A Fragment owner starts the intent through the brand-safety helper; any other owner
          // falls back to the activity.
          if (owner is Fragment) startActivityWithBrandSafety(owner, intent) else activity.startActivity(intent)
          fos.value?.flush()
          it.onComplete()
        } catch (e1: Exception) {
          it.onError(e1)
        } finally {
          fos.value?.close()
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun startActivityWithBrandSafety(fragment: Fragment, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      BrandSafetyUtils.detectAdClick(intent, "bolts")
      fragment.startActivity(intent)
    }
  }
}
