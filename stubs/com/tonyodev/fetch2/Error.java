package com.tonyodev.fetch2;

/** Stand-in for Fetch2's download errors with their codes (see Fetch). */
public enum Error {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    WRITE_PERMISSION_DENIED(5),
    NO_NETWORK_CONNECTION(6),
    REQUEST_NOT_SUCCESSFUL(19);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
