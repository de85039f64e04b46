// Stand-in for ExoPlayer (ProgressiveMediaPeriod), renamed into this package (ProgressivePeriod) by the recovered
// build: only the members that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class ProgressivePeriod {
    /** Told when the period's source info is known. */
    public interface Listener {
    }

    public SeekTable seekMap;
    public Object streamHeaders;
    public long durationUs;
    public boolean lengthKnown;
    public boolean isLive;
    public int dataType;
    public Listener listener;
    public boolean prepared;

    public void maybeFinishPrepare() {
        prepared = true;
    }
}
