// Stand-in for an ExoPlayer or ad-SDK internal that the recovered build renamed into this package (ExoEventDispatcher): only the
// members that the app's merged dispatchers read or call. No media or ad plays through it here.
package com.ixvonix.lib;

public class ExoEventDispatcher {
    /** Where the dispatcher's events are reported. */
    public interface Reporter {
        void report(String name);
    }

    public Reporter reporter;
}
