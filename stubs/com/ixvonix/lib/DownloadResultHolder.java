// Stand-in for an ExoPlayer or ad-SDK internal that the recovered build renamed into this package (DownloadResultHolder): only the
// members that the app's merged dispatchers read or call. No media or ad plays through it here.
package com.ixvonix.lib;

public final class DownloadResultHolder {
    /** Hands a finished download's result on; the SDK's download queue does not run here. */
    public static void handle(Object result) {
        throw new IllegalStateException("no download queue");
    }
}
