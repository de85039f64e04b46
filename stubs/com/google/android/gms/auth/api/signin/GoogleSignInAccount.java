package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in Google account (see GoogleSignIn: there is never one). */
public abstract class GoogleSignInAccount {
    public abstract String getIdToken();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
