/*
 * Apply callback of a skin dialog that saves skin choice 1 under "prefSkin" and then closes the
 * activity that owns the dialog.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

public final class PrefSkinFinisher implements ApplySkinDialog.ApplyListener {
    public final FragmentActivity activity;

    public PrefSkinFinisher(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // com.ixvonix.lib.ApplySkinDialog.ApplyListener
    public final void onApply() {
        Context context = this.activity;
        // Below API 26 the value is saved through PrefsUtil; from 26 on it goes straight into
        // "misc_prefs", where apply writes to disk in the background.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsUtil.putInt(1, "prefSkin");
        } else {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            sharedPreferences.edit().putInt("prefSkin", 1).apply();
        }
        // The value is already in the preferences before the activity closes.
        this.activity.finish();
    }
}
