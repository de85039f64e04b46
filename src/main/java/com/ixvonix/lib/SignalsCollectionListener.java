/*
 * Callback pair that reports either collected signals or a failure, each as a string.
 */
package com.ixvonix.lib;

public interface SignalsCollectionListener {
    void onSignalsCollected(String str);

    void onSignalsCollectionFailed(String str);
}
