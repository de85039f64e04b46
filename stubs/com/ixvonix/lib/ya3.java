// Stand-in for an obfuscated SDK internal (ya3) that the recovered build placed in this package (Firebase Remote
// Config's client and store, Google datatransport's event store, ExoPlayer's player state and listeners): only the
// members that the app's merged dispatchers read, call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class ya3 {
    /** The player's listener. */
    public interface c {
        void onPlaybackSuppressionReasonChanged(int reason);

        void onMediaMetadataChanged(ji2 metadata);

        void onDeviceInfoChanged(vo0 deviceInfo);
    }
}
