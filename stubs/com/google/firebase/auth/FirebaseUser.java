package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for a signed-in Firebase user (see FirebaseAuth: there is never one). */
public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();
}
