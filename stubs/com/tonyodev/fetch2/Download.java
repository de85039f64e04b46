package com.tonyodev.fetch2;

/** Stand-in for Fetch2's download as its listeners and queries see it (see Fetch). */
public interface Download {
    int getId();

    String getUrl();

    String getFile();

    Status getStatus();

    /** 0-100, or -1 while the size is unknown. */
    int getProgress();

    long getDownloaded();

    long getTotal();

    Error getError();

    Request getRequest();
}
