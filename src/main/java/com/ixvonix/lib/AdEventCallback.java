/*
 * Receives an ad's click, expiry, show failure with its BMError, and successful show.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import io.bidmachine.utils.BMError;

public interface AdEventCallback {
    void onAdClicked();

    void onAdExpired();

    void onAdShowFailed(@NonNull BMError error);

    void onAdShown();
}
