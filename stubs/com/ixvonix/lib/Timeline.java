// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

/** ExoPlayer's Timeline: the structure of what plays; empty here. */
public class Timeline {

    /** A period's place within its window. */
    public static class Period {
        public long windowOffsetUs;
    }

    public boolean isEmpty() {
        return true;
    }

    public Period getPeriod(Object uid, Period period) {
        return period;
    }
}
