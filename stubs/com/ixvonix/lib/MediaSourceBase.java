// Stand-in for ExoPlayer (BaseMediaSource), renamed into this package (MediaSourceBase) by the recovered build: only
// the members that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class MediaSourceBase {
    /** A period of a media source. */
    public static class PeriodKey {
    }
}
