/*
 * Volatile makes every read and write of the float and the long atomic and visible across threads.
 */
package com.ixvonix.lib;

public final class VolatileState {
    public volatile float floatValue;
    public volatile long longValue;
}
