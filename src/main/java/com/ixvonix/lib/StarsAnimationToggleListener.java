/*
 * Saves the stars-animation switch state when it changes, marks the owning settings fragment as
 * changed, and builds an analytics bundle for the click. Both storage paths write the same
 * prefShowStarsAnimation key.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

public final class StarsAnimationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final FragmentActivity parentActivity;

    public final SettingsFragment owner;

    public StarsAnimationToggleListener(FragmentActivity parentActivity,
                                        SettingsFragment owner) {
        this.parentActivity = parentActivity;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FragmentActivity parentActivity = this.parentActivity;
        SettingsFragment fragment = this.owner;
        // Below API 26 the value goes through PrefsUtil; from 26 on it is written directly to the
        // misc_prefs file, where mode 0 is Context.MODE_PRIVATE.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsUtil.putBoolean("prefShowStarsAnimation", isChecked);
        } else {
            SharedPreferences sharedPreferences =
                    parentActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            // apply updates memory at once and writes to disk in the background, so it does not
            // block the UI thread.
            sharedPreferences.edit().putBoolean("prefShowStarsAnimation", isChecked).apply();
        }
        Context appContext = Analytics.context;
        Bundle extras = BundleUtils.create("btn_text", "stars");
        Analytics.AnalyticsLogger analyticsLogger = null;
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(extras, "PaintingTaskActivity_SetWindow_onClick");
        }
        // The flag is set on every change, even one that toggles back to the earlier value.
        fragment.settingsChanged = true;
    }

}
