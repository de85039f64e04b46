/*
 * OutputStream that stores no data and only counts bytes, both in a running total and in a
 * progress object per GraphRequest kept in progressMap. setCurrentRequest should be called before
 * writing so the bytes are credited to the right request. Switching back to an earlier request
 * resumes its existing progress object rather than starting a new one.
 */
package com.ixvonix.lib;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.OutputStream;
import java.util.HashMap;

public final class RequestProgressStream extends OutputStream implements CurrentRequestHolder {
    public final HashMap progressMap = new HashMap();
    public final Handler handler;
    public GraphRequest currentRequest;
    public com.facebook.g progress;
    public int bytesWritten;

    public RequestProgressStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void setCurrentRequest(GraphRequest graphRequest) {
        this.currentRequest = graphRequest;
        this.progress = graphRequest != null ? (com.facebook.g) this.progressMap.get(graphRequest) : null;
    }

    /**
     * The progress entry is created lazily on the first write for a request; with no current
     * request, it is stored under a null key.
     */
    public final void addBytes(long byteCount) {
        if (this.progress == null) {
            com.facebook.g requestProgress = new com.facebook.g(this.handler, this.currentRequest);
            this.progress = requestProgress;
            this.progressMap.put(this.currentRequest, requestProgress);
        }
        com.facebook.g currentProgress = this.progress;
        currentProgress.f += byteCount;
        // The total is kept as an int, so counts beyond Integer.MAX_VALUE wrap around.
        this.bytesWritten = (int) (((long) this.bytesWritten) + byteCount);
    }

    @Override
    public final void write(byte[] buffer) {
        addBytes((long) buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        // Only length is counted; the offset and the buffer contents are ignored.
        addBytes((long) length);
    }

    @Override
    public final void write(int oneByte) {
        addBytes(1);
    }
}
