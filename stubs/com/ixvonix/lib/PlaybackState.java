// Stand-in for a Firebase Crashlytics / Analytics-connector or ExoPlayer internal that the recovered build renamed into
// this package (PlaybackState): only the members that the app's merged dispatchers call. Crash reports and analytics go nowhere
// here.
package com.ixvonix.lib;

public class PlaybackState {
    /** The tracks chosen for playback. */
    public static final class TrackSelection {
        public Object tracks;
    }

    public final TrackSelection trackSelection = new TrackSelection();
}
