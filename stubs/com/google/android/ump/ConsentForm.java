package com.google.android.ump;

/** Stand-in for UMP's consent form (see UserMessagingPlatform: none is shown). */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
