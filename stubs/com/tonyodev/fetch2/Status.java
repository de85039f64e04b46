package com.tonyodev.fetch2;

/** Stand-in for Fetch2's download states, in Fetch2's order (see Fetch). */
public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
