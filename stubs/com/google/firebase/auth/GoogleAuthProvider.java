package com.google.firebase.auth;

/** Stand-in for Firebase's Google credential maker (see FirebaseAuth). */
public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com");
    }
}
