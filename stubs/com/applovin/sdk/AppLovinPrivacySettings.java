package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK (see AppLovinSdk): the consent flags the app sets. */
public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean ageRestrictedUser;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        ageRestrictedUser = restricted;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
