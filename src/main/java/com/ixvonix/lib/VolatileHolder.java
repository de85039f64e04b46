/*
 * Holds a ready flag and settings in volatile fields, so a write on one thread is visible to reads
 * on others without locking.
 */
package com.ixvonix.lib;

public class VolatileHolder {
    public volatile boolean ready;
    public volatile Settings settings;
}
