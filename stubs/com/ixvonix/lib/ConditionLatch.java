// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

/** ExoPlayer's ConditionVariable: opened once the audio track is released. */
public class ConditionLatch {
    private boolean open;

    public synchronized void release() {
        open = true;
        notifyAll();
    }
}
