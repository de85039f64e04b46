/*
 * Called with the string result of a successful Play services task: the string becomes the
 * clipboard's primary clip as plain text labelled token, replacing whatever was there, and then
 * shows in a long toast.
 */
package com.ixvonix.lib

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener
import com.norsalix.art.activity.DeveloperActivity

/** The developer screen's push token (TaggedRunnable kind 25): copied to the clipboard and shown. */
class DeveloperTokenHandler(private val activity: DeveloperActivity) : OnSuccessListener<String> {
    override fun onSuccess(token: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("token", token))
        Toast.makeText(activity, token, Toast.LENGTH_LONG).show()
    }
}
