/*
 * Unchecked exception signalling that a channel has been closed, always carrying the same message.
 */
package com.ixvonix.lib;

import java.util.NoSuchElementException;

public final class ChannelClosedException extends NoSuchElementException {
    public ChannelClosedException() {
        super("Channel was closed");
    }
}
