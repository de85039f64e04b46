// Stand-in for Fetch2 (the result holder of its download queue), renamed into this package (DownloadResultHolder) by
// the recovered build: only the members that the app's merged dispatchers read or call. Downloads go through the Fetch2
// stand-in.
package com.ixvonix.lib;

public final class DownloadResultHolder {
    /** Hands a finished download's result on; the SDK's download queue does not run here. */
    public static void handle(Object result) {
        throw new IllegalStateException("no download queue");
    }
}
