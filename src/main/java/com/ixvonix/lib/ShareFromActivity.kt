package com.ixvonix.lib

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
