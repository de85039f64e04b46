/*
 * When run, hands the held BillingResponseListener a fixed result constant together with the value
 * returned by zzu.zzk().
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.play_billing.zzu;

public final class BillingResultRunnable implements Runnable {
    public final BillingResponseListener listener;

    public BillingResultRunnable(BillingResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onResult(com.android.billingclient.api.f.k, zzu.zzk());
    }
}
