/*
 * Runnable that acts on a held activity according to the type given at construction: type 0
 * recreates the activity, and type 1 shows the download-failure toast.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class ActivityTask implements Runnable {
    public final int type;

    public final Activity activity;

    public ActivityTask(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActivityCompat.recreate(this.activity);
                break;
            case 1:
                ToastHelper.makeText(this.activity, R.string.toast_message_download_fail, 0).show();
                break;
            // Any type other than 0 or 1 shows the same download-failure toast as type 1.
            default:
                ToastHelper.makeText(this.activity, R.string.toast_message_download_fail, 0).show();
                break;
        }
    }
}
