// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

/** A playlist's timeline: one child timeline per item. */
public class TimelineImpl extends Timeline {
    public Timeline[] timelines = new Timeline[0];

    @Override
    public boolean isEmpty() {
        return timelines.length == 0;
    }
}
