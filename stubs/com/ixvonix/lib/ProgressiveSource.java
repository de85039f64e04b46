// Stand-in for an ExoPlayer or ad-SDK internal that the recovered build renamed into this package (ProgressiveSource): only the
// members that the app's merged dispatchers read or call. No media or ad plays through it here.
package com.ixvonix.lib;

public class ProgressiveSource implements ProgressivePeriod.Listener {
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
    }
}
