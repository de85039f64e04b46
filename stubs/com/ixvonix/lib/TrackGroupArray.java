// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (TrackGroupArray):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class TrackGroupArray implements Bundleable {
    public static final String FIELD_TRACK_GROUPS = "0";

    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
    }
}
