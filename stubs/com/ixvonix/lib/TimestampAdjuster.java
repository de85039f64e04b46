// Stand-in for ExoPlayer (TimestampAdjuster), renamed into this package (TimestampAdjuster) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class TimestampAdjuster {
    public final long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
