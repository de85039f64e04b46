package com.ixvonix.lib;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * An ad's revenue report; nothing in the app records it.
 */
public final class AdPaidEventLogger implements OnPaidEventListener {
    @Override
    public final void onPaidEvent(AdValue it) {
    }
}
