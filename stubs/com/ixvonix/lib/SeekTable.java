// Stand-in for ExoPlayer (SeekMap), renamed into this package (SeekTable) by the recovered build: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class SeekTable {
    public long getDurationUs() {
        return -9223372036854775807L;
    }

    public boolean isSeekable() {
        return false;
    }

    /** A stream that cannot seek. */
    public static class Unseekable extends SeekTable {
        private final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }
    }
}
