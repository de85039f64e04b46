/*
 * Holds a Payload with a start and an end time; nothing checks the order of the two times.
 */
package com.ixvonix.lib;

public final class TimedValue {
    public final Payload value;
    public final long startTime;
    public final long endTime;

    public TimedValue(Payload value, long startTime, long endTime) {
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
