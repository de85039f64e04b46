package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' reason the ad inspector closed (see MobileAds). */
public final class AdInspectorError {
    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
