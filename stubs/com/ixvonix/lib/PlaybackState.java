// Stand-in for ExoPlayer (PlaybackInfo), renamed into this package (PlaybackState) by the recovered build: only the
// members that the app's merged dispatchers call. No media plays through it here.
package com.ixvonix.lib;

public class PlaybackState {
    /** The tracks chosen for playback. */
    public static final class TrackSelection {
        public Object tracks;
    }

    public final TrackSelection trackSelection = new TrackSelection();
}
