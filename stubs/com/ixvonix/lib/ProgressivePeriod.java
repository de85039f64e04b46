// Stand-in for an ExoPlayer or ad-SDK internal that the recovered build renamed into this package (ProgressivePeriod): only the
// members that the app's merged dispatchers read or call. No media or ad plays through it here.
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
