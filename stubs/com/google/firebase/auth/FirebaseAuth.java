package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication, whose servers can't be reached here: nobody is ever
 * signed in (getCurrentUser is null), and signing in with a credential fails.
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** The obfuscated accessor the app calls: the current user (none). */
    public FirebaseUser b() {
        return getCurrentUser();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED", "Firebase Authentication is not available"));
    }

    public void signOut() {
    }
}
