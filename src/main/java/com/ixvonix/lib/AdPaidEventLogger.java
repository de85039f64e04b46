package com.ixvonix.lib;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * When an ad reports revenue, reads the shared paid-event listener from PaidEventHolder.
 */
public final class AdPaidEventLogger implements OnPaidEventListener {
    @Override
    public final void onPaidEvent(AdValue it) {
        OnPaidEventListener listener = (OnPaidEventListener) PaidEventHolder.listenerHolder.getValue();
    }
}
