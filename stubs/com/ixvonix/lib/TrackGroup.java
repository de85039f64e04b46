// Stand-in for ExoPlayer (TrackGroup), renamed into this package (TrackGroup) by the recovered build: only the members
// that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class TrackGroup implements Bundleable {
    public static final Bundleable.Creator CREATOR = bundle -> new TrackGroup();
}
