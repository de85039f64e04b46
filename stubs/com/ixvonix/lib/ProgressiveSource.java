// Stand-in for ExoPlayer (ProgressiveMediaSource), renamed into this package (ProgressiveSource) by the recovered
// build: only the members that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class ProgressiveSource implements ProgressivePeriod.Listener {
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
    }
}
