/*
 * A loader that continues loading from a position, reports its buffered and next positions and
 * whether it is loading, and can reevaluate its buffer.
 */
package com.ixvonix.lib;

public interface qy3 {

    interface a<T extends qy3> {
        void a(T loader);
    }

    boolean continueLoading(long positionUs);

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
