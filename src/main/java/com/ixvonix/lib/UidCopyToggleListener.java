/*
 * Handles the developer screen's switch for sending events to the server. It stores the new
 * checked state, and when the switch turns on it copies the device uid to the clipboard and shows
 * the uid in a toast.
 */
package com.ixvonix.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

import com.norsalix.art.activity.DeveloperActivity;

public final class UidCopyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DeveloperActivity activity;

    public UidCopyToggleListener(DeveloperActivity developerActivity) {
        this.activity = developerActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DeveloperActivity developerActivity = this.activity;
        Intrinsics.checkNotNullParameter(developerActivity, "this$0");
        // Below API 26 the value goes through PrefsUtil. From 26 on it is written straight to the
        // private misc_prefs file with apply, which saves asynchronously. Both paths use the key
        // prefEventReportToServer.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsUtil.putBoolean("prefEventReportToServer", z);
        } else {
            SharedPreferences sharedPreferences = developerActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte…ME, Context.MODE_PRIVATE)");
            sharedPreferences.edit().putBoolean("prefEventReportToServer", z).apply();
        }
        // Only turning the switch on copies the uid, and turning it off just stores false.
        if (z) {
            ClipboardManager clipboardManager = (ClipboardManager) developerActivity.getSystemService("clipboard");
            String uid = UidHelper.getUid(developerActivity);
            ClipData clip = ClipData.newPlainText("", uid);
            // A null clipboard service skips the copy, but the toast still shows the uid.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clip);
            }
            int duration = android.widget.Toast.LENGTH_SHORT;
            ToastHelper.makeText(developerActivity, "Uid copied\n" + uid, 1).show();
        }
    }
}
