package com.google.android.gms.common.api;

/** Stand-in for a Play services call's failure with its status code (see GoogleSignIn). */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
