// Stand-in for ExoPlayer (a renderer's event dispatcher), renamed into this package (ExoEventDispatcher) by the
// recovered build: only the members that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class ExoEventDispatcher {
    /** Where the dispatcher's events are reported. */
    public interface Reporter {
        void report(String name);
    }

    public Reporter reporter;
}
