/*
 * Holds per-download state built from a source and a request: the connection, an optional
 * listener, a 128 KiB copy buffer, a key string and byte counters.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class DownloadTask {
    public final SourceConnection connection;
    public volatile boolean cancelled;
    public long contentLength;
    public long downloadedBytes;

    @Nullable
    public final Listener listener;
    public final DownloadSource task;
    /**
     * 131072 bytes is 128 KiB.
     */
    public final byte[] buffer = new byte[131072];
    public long totalBytes;
    public final DataRequest request;
    public final String url;

    public DownloadTask(DownloadSource source, DataRequest request, @Nullable ProgressListener listener) {
        this.task = source;
        this.connection = source.connection;
        this.request = request;
        this.listener = listener;
        ((DefaultKeyFactory) source.keyFactory).getClass();
        String key = request.key;
        // The request's key wins; with a null key the URI's string form is used instead.
        this.url = key == null ? request.uri.toString() : key;
        // Starts from the request's position, so a request at offset 5000 begins counting at 5000.
        this.contentLength = request.position;
    }

    public interface Listener {
    }
}
