package com.ixvonix.lib

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Non-AppCompat hosts only get a failure toast. Otherwise shareXmasCard runs on the IO dispatcher,
 * and the caller stays suspended until it finishes.
 */
suspend fun FragmentActivity.shareFromActivity() {
    if (this !is AppCompatActivity) {
        ToastHelper.makeText(this, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()

    } else {
        withContext(Dispatchers.IO) {this@shareFromActivity.shareXmasCard() }
    }
}

/**
 * The Xmas card is what the check-in screen shows: it is drawn from the activity's window (on the
 * main thread), saved in the shared cache folder and offered to the share sheet.
 */
private suspend fun FragmentActivity.shareXmasCard() {
    val root = window.decorView
    val bitmap = withContext(Dispatchers.Main) {
        Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { root.draw(Canvas(it)) }
    }
    val file = File(cacheDir, "xmas_card_share.png")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    withContext(Dispatchers.Main) { startActivity(Intent.createChooser(intent, null)) }
}
