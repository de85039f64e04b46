/*
 * Exception thrown with the fixed message "Channel was closed".
 */
package com.ixvonix.lib;

public final class ChannelClosedException2 extends IllegalStateException {
    public ChannelClosedException2() {
        super("Channel was closed");
    }
}
