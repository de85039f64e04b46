/*
 * Stands for a closed channel and holds the closing cause, if there is one. The shared CLOSED
 * instance carries no cause.
 */
package com.ixvonix.lib;

public final class ChannelClosed {
    public static final ChannelClosed CLOSED;
    public final Throwable cause;

    static {
        CLOSED = new ChannelClosed(null);
    }

    public ChannelClosed(Throwable cause) {
        this.cause = cause;
    }

    public final Throwable getCause() {
        Throwable cause = this.cause;
        // With no stored cause, each call builds a new cancellation exception with a fixed
        // message. So printing CLOSED shows that exception.
        return cause == null ? new TaskCancellationException("The channel was closed") : cause;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Closed[");
        stringBuilder.append(this.getCause());
        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}
