// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose servers can't be
// reached here: nothing is ever fetched, so every key answers with the default the app set.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /** Nothing can be fetched here, so nothing new is ever activated. */
    public boolean fetchAndActivate() {
        return false;
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        Object value = defaults.get(key);
        return new FirebaseRemoteConfigValue(value == null ? null : String.valueOf(value));
    }
}
