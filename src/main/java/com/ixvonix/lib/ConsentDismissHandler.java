/*
 * Runs when the consent form closes and, if consent now allows ad requests, starts mobile ads with
 * the activity's application context, at most once.
 */
package com.ixvonix.lib;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.norsalix.art.activity.PaintingTaskListActivity;

import java.util.Arrays;

public final class ConsentDismissHandler implements ConsentForm.OnConsentFormDismissedListener {

    public final PaintingTaskListActivity activity;

    public ConsentDismissHandler(PaintingTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        PaintingTaskListActivity activity = this.activity;
        int requestCode = PaintingTaskListActivity.requestCode;
        // A form error does not stop the flow; whether ads start depends only on canRequestAds.
        if (formError != null) {
            // The error text is built but not used.
            String.format("%s: %s",
                    Arrays.copyOf(new Object[]{Integer.valueOf(formError.getErrorCode()), formError.getMessage()}, 2));
        }
        ConsentInformation information = activity.consentInformation;
        // consentInformation must be assigned before the form is dismissed; otherwise this throws
        // instead of continuing.
        if (information == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // Initialize ads only once, after consent allows requesting them.
        if (information.canRequestAds() && !activity.adsInitialized.getAndSet(true)) {
            MobileAdsInitializer.initialize(activity.getApplicationContext());
        }
    }

}
