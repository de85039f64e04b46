// Stand-in for an ExoPlayer analytics listener that the recovered build renamed into this package:
// the two callbacks its merged lambda calls, and the event's description.
package com.ixvonix.lib;

public interface EventListener {
    void onEventStarted();

    void onEventFinished();

    final class EventInfo {
    }
}
