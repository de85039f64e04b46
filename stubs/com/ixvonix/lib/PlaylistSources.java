// Stand-in for ExoPlayer (its playlist of media sources), renamed into this package (PlaylistSources) by the recovered
// build: only the members that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class PlaylistSources {
    /** Where a playlist's period events go. */
    public interface EventSink {
        void dispatchPeriodEvent(Integer windowIndex, MediaSourceBase.PeriodKey periodKey);
    }

    public EventSink eventSink;

    /** Forwards one child source's events to the playlist. */
    public static class SourceEventForwarder {
        public PlaylistSources this$0;
    }
}
