// Stand-in for Google datatransport (the reasons of a dropped event), renamed into this package (DroppedEventInfo) by
// the recovered build: only the members that the app's merged dispatchers call. No event is sent here.
package com.ixvonix.lib;

public final class DroppedEventInfo {
    /** Why events were dropped. */
    public enum Reason {
        REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
    }
}
