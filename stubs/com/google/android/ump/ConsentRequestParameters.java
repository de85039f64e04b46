package com.google.android.ump;

/** Stand-in for UMP's consent request settings (see UserMessagingPlatform). */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
