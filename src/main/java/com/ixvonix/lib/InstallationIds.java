/*
 * Declares two asynchronous lookups returned as Tasks: an id as a String, and an untyped token.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface InstallationIds {
    @NonNull
    Task<String> getId();

    @NonNull
    Task getToken();
}
