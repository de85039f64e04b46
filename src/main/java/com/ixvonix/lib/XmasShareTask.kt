/*
 * A suspend function object run with a coroutine scope. On the IO dispatcher it turns the
 * finished-star drawable into a bitmap and writes it as a PNG to the cache. Back on the calling
 * context, it offers the file through a FileProvider uri in a share chooser. The completion
 * argument is not stored.
 */
package com.ixvonix.lib

import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation

/**
 * The Christmas check-in page's share button once the event is finished (ClickHandler3 kind 6):
 * the finished star is written to the cache and offered to the apps that share images; a failure
 * says so.
 */
class XmasShareTask(
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext yields the file or null; runCatching turns any exception, such as a failed
        // write, into null.
        val file = withContext(Dispatchers.IO) {
            runCatching {
                val drawable = ResourcesCompat.getDrawable(activity.resources, R.drawable.img_xmas2023_star_finish, null)
                    ?: return@runCatching null
                val bitmap = drawable.toBitmap()
                // The same file name is overwritten on each share.
                val out = File(activity.cacheDir, "xmas_share.png")
                // use closes the stream even if compress throws; PNG is lossless, so the quality
                // value has no effect.
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                out
            }.getOrNull()
        }
        // A null file and a finishing activity both end in the failure toast; 0 is
        // Toast.LENGTH_SHORT.
        if (file == null || activity.isFinishing) {
            ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show()
            return
        }
        try {
            // The authority must match a provider declared by the app; getUriForFile throws if the
            // cache folder is not among its paths, and the catch below shows the failure toast.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            // The read grant lets the chosen app open the uri without access to the app's cache.
            val intent = Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show()
        }
    }
}
