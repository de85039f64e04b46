// Stand-in for the app's helper around the AppsFlyer attribution SDK (not served): the install channel it would
// report again after a change goes nowhere here, as attribution does in this build.
package com.ixvonix.lib;

import android.content.Context;

public final class AppsFlyerLibHelper {
    public static final AppsFlyerLibHelper shared = new AppsFlyerLibHelper();

    /** Reports the install's attribution again (force: even when it was reported before). */
    public void refresh(Context context, boolean force) {
    }
}
