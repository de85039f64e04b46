/*
 * Collects ad signal data for a placement by generating query info for the matching ad format. The
 * result is reported through a callback built from the dispatch group, the listener and the result
 * object. Requests without a placement id are not supported: the result gets an error message, and
 * the group's pending count is decremented, running its completion task once the count reaches
 * zero.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public final class ScarSignalProvider extends SignalCollector {
    /**
     * Passed into every query callback built by getScarSignal, so it receives the signals those
     * queries produce.
     */
    public SignalStorage listener;

    public ScarSignalProvider(SignalStorage listener) {
        this.listener = listener;
    }

    @Override
    public final void getScarSignal(Context context, String placementId, AdFormatType size, SignalDispatchGroup counter, SignalResult loadingTaskSet) {
        AdRequest adRequest = new AdRequest.Builder().build();
        SignalQueryCallback callback = new SignalQueryCallback(placementId, new SignalQueryInfo<>(counter, listener, loadingTaskSet));
        int ordinal = size.ordinal();
        // Ordinal 0 maps to INTERSTITIAL, 1 to REWARDED, and 2 or any higher ordinal to BANNER.
        QueryInfo.generate(context,
                ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? AdFormat.BANNER : AdFormat.BANNER : AdFormat.REWARDED
                : AdFormat.INTERSTITIAL, adRequest, callback);
    }

    @Override
    public final void getScarSignalWithoutPlacement(Context context, AdFormatType size, SignalDispatchGroup counter, SignalResult loadingTaskSet) {
        loadingTaskSet.errorMessage = String.format("Operation Not supported: %s.",
                "GMA v2000 - SCAR signal retrieval without a placementId not relevant");
        // Locks on the group so that concurrent completions decrement the count one at a time;
        // each call that leaves the count at zero or below runs the completion task if one is set.
        synchronized (counter) {
            if (--counter.pendingCount <= 0) {
                Runnable onComplete = counter.onComplete;
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }
    }
}
