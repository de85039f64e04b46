// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config): a default set
// by the app, or the static empty value when the key has none.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public int getSource() {
        return value == null ? VALUE_SOURCE_STATIC : VALUE_SOURCE_DEFAULT;
    }

    public String asString() {
        return value == null ? "" : value;
    }

    public long asLong() {
        return value == null ? 0L : Long.parseLong(value);
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(value);
    }
}
