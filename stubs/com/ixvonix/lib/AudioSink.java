// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

import java.util.concurrent.ExecutorService;

/** ExoPlayer's DefaultAudioSink: the shared executor that releases audio tracks. */
public final class AudioSink {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
