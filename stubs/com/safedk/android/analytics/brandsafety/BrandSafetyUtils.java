// Stand-in for SafeDK's ad-click detection (com.safedk.android), an ad-safety SDK that is not
// served: the app reports the intents it starts, and this stand-in ignores them.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdk) {
    }
}
