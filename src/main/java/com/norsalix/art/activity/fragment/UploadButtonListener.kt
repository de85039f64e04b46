/*
 * Handles the UGC upload button. A logged-in user gets a non-cancelable upload dialog. Anyone else
 * has the fragment's source key set to click_upload_button, sees a login tip toast and is sent to
 * sign-in with request code 114.
 */
package com.norsalix.art.activity.fragment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.SaveGameRepository
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UgcListAdapter
import com.ixvonix.lib.UgcUploadDialog
import com.norsalix.art.coloring.color.number.paint.skull.R

class UploadButtonListener(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListFragment
) : UgcListAdapter.UploadListener {

    override fun onUploadClick() {
        if (SaveGameRepository.isLoggedIn(activity)) {
            val dialog = UgcUploadDialog()
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, "upload_dialog")
        } else {
            fragment.sourceKey = "click_upload_button"
            ToastHelper.makeText(activity, R.string.ugc_upload_log_in_tips, Toast.LENGTH_SHORT).show()
            SaveGameRepository.signIn(fragment, activity, 114)
        }
        // The click is logged in both branches, after the dialog or the sign-in has started.
        Analytics.logEvent("UGC_UploadButton_onClick")
    }
}
