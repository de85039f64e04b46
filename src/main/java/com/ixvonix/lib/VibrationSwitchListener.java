/*
 * Saves the settings screen's vibration switch state on every change, then builds a
 * Settings_onClick analytics bundle. The key prefFinishedVibration is written through PrefsUtil
 * below API 26 and straight into the private misc_prefs store from API 26 on, so which store holds
 * the value depends on the device's API level.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.norsalix.art.activity.SettingsActivity;

public final class VibrationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity settingsActivity;

    public VibrationSwitchListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.settingsActivity;
        Intrinsics.checkNotNullParameter(context, "this$0");
        if (Build.VERSION.SDK_INT < 26) {
            PrefsUtil.putBoolean("prefFinishedVibration", isChecked);
        } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the switch handler does not wait on storage.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte…ME, Context.MODE_PRIVATE)");
            sharedPreferences.edit().putBoolean("prefFinishedVibration", isChecked).apply();
        }
        Context appContext = Analytics.context;
        Bundle bundle = BundleUtils.create("btn_text", "vibration");
        ((Analytics.EventLogger) null).logEvent(bundle, "Settings_onClick");
    }
}
