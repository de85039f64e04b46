// Stand-in for ExoPlayer's TrackGroup (a group of tracks of one kind), which the recovered build renamed into
// this package: the track count that its merged lambdas read.
package com.ixvonix.lib;

public final class MediaTrackGroup {
    public final int length;

    public MediaTrackGroup(int length) {
        this.length = length;
    }
}
