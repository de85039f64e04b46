package com.smaato.sdk.core;

import android.app.Application;

/**
 * Stand-in for the Smaato ad SDK, whose servers can't be reached here: it starts with the
 * publisher id and serves no ads (its banner view shows none).
 */
public final class SmaatoSdk {
    private static String publisherId;

    private SmaatoSdk() {
    }

    public static void init(Application application, String id) {
        publisherId = id;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
