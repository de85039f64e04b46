/*
 * A guide step that asks for the notification permission at most once per calendar day. shouldRun
 * gates it. It returns false within 10 seconds of install, when today's key is already stored in
 * misc_prefs, when the permission list is empty, or when the permission is already granted.
 * execute requests the permission, stores today's key, and then calls PopupQueue.showNext.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.PaintingApplication;

import java.util.Calendar;

/**
 * 请求通知权限，适用Android13及以上
 */
public final class NotificationPermissionTask implements GuideTask {
    public final FragmentActivity activity;
    public final String[] permissions;

    public NotificationPermissionTask(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        // Below API 33 the list stays empty, which makes shouldRun false and makes execute skip
        // the request.
        String[] perms = new String[0];
        if (Build.VERSION.SDK_INT >= 33) {
            perms = new String[]{"android.permission.POST_NOTIFICATIONS"};
        }
        this.permissions = perms;
    }

    public static String getTodayKey() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 2 is MONTH, which counts from zero (hence +1), and field 5 is
        // DAY_OF_MONTH, so 3 March gives "3_3". The key has no year, so the same date a year later
        // matches an old stored value.
        return (instance.get(2) + 1) + "_" + instance.get(5);
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public void execute() {
        String[] perms = this.permissions;
        if (true ^ (perms.length == 0)) {
            // Request code 1001 marks this request in the activity's permission result callback.
            ActivityCompat.requestPermissions(this.activity, perms, 1001);
            String today = getTodayKey();
            // Both branches write the same key under the same preference file; below API 26 the
            // write goes through PrefsUtil.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsUtil.putString("misc_prefs", "prefRequestNotificationPermissionDate", today);
            } else {
                SharedPreferences sharedPreferences = this.activity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                sharedPreferences.edit().putString("prefRequestNotificationPermissionDate", today).apply();
            }
        }
        // Runs whether or not a request was made, so the popup queue keeps advancing.
        PopupQueue.showNext();
    }

    @Override
    public boolean shouldRun() {
        // Whole seconds since PaintingApplication.installTime. An installTime in the future gives
        // a negative value, which also returns false.
        if ((int) ((System.currentTimeMillis() - PaintingApplication.installTime) / 1000) < 10) {
            return false;
        }
        SharedPreferences sharedPreferences = this.activity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
        if (Intrinsics.areEqual(sharedPreferences.getString("prefRequestNotificationPermissionDate", ""), getTodayKey())) {
            return false;
        }
        String[] perms = this.permissions;
        if (!(perms.length == 0)) {
            return !PermissionUtils.hasPermissions(this.activity, perms);
        }
        return false;
    }
}
