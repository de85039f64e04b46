// Stand-in for ExoPlayer's DRM session listener (DrmSessionEventListener), which the recovered build renamed
// into this package: the callbacks that its merged lambdas call.
package com.ixvonix.lib;

public interface DrmEventListener {
    void onDrmKeysLoaded();

    void onKeysRestored();

    void onSessionReleased();
}
