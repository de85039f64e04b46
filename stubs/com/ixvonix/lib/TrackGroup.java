// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (TrackGroup):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class TrackGroup implements Bundleable {
    public static final Bundleable.Creator CREATOR = bundle -> new TrackGroup();
}
