package com.google.firebase.auth;

/** Stand-in for the result of a Firebase sign-in (see FirebaseAuth: never reached). */
public interface AuthResult {
    FirebaseUser getUser();
}
