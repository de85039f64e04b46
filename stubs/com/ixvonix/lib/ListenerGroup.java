// Stand-in for ExoPlayer's listener set (com.google.android.exoplayer2.util.ListenerSet), which the
// recovered build renamed into this package: the action it runs on each listener.
package com.ixvonix.lib;

public final class ListenerGroup {
    public interface Action {
        void invoke(Object listener);
    }

    /** Run on each listener when an iteration of events has finished, with the set of events. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, EventFlags flags);
    }
}
