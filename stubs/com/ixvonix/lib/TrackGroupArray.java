// Stand-in for ExoPlayer (TrackGroupArray), renamed into this package (TrackGroupArray) by the recovered build: only
// the members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class TrackGroupArray implements Bundleable {
    public static final String FIELD_TRACK_GROUPS = "0";

    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
    }
}
