/*
 * Declares a token source that returns a token directly, possibly null, or as a Task, and takes a
 * registrar for listeners that receive tokens through onToken.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenProvider {

    @KeepForSdk
    interface TokenListener {
        @KeepForSdk
        void onToken(String str);
    }

    @KeepForSdk
    @Nullable
    String getToken();

    @KeepForSdk
    @NonNull
    Task<String> getTokenTask();

    @KeepForSdk
    void registerListener(TokenListenerRegistrar tokenListenerRegistrar);
}
