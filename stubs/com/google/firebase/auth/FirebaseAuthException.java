/*
 * Extends Exception directly, unlike the real class, which extends FirebaseException.
 */
package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's error (see FirebaseAuth). */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
