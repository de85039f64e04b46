package com.tonyodev.fetch2;

/** Stand-in for Fetch2's request priority (see Fetch: the queue keeps arrival order). */
public enum Priority {
    LOW, NORMAL, HIGH
}
