package com.google.firebase.auth;

/** Stand-in for a Firebase sign-in credential (see FirebaseAuth). */
public class AuthCredential {
    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
