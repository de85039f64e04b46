// Stand-in for an ExoPlayer or ad-SDK internal that the recovered build renamed into this package (MediaSourceBase): only the
// members that the app's merged dispatchers read or call. No media or ad plays through it here.
package com.ixvonix.lib;

public class MediaSourceBase {
    /** A period of a media source. */
    public static class PeriodKey {
    }
}
