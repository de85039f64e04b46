package com.ixvonix.lib;

/**
 * What one ad unit's load in AdLoader's waterfall reports: a message when it failed or was
 * skipped (the waterfall goes on to the next unit), or the loaded ad.
 */
public abstract class AdLoadResult {
    public void onMessage(String message) {
    }

    public void onResult(Object ad) {
    }

    public void onError(String message) {
        onMessage(message);
    }

    public void log(String message) {
        onMessage(message);
    }

    public void onAdLoaded(Object ad) {
        onResult(ad);
    }
}
