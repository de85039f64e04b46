// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

/** ExoPlayer's Assertions. */
public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
