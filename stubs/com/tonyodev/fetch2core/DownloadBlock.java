package com.tonyodev.fetch2core;

/** Stand-in for Fetch2's part of a download (see com.tonyodev.fetch2.Fetch: one part a download). */
public interface DownloadBlock {
    int getDownloadId();

    long getDownloadedBytes();
}
