/*
 * Renders a native ad as a single learn-more button: data resolution ignores any incoming model
 * and returns the shared default data, then bindView sets the button text from the model.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LearnMoreAdRenderer extends BaseAdRenderer {

    public LearnMoreAdRenderer(@Nullable AdConfig2 adConfig) {
        super(adConfig);
    }

    @NonNull
    @Override
    public final NativeAdData resolveData(@NonNull Context context, @Nullable NativeAdData from) {
        return AdDefaults.defaultNativeAdData;
    }

    @NonNull
    @Override
    public final View createView(@NonNull Context context, @NonNull NativeAdData model) {
        return new LearnMoreButton(context);
    }

    @Override
    public final void bindView(@NonNull View view, @NonNull NativeAdData model) {
        LearnMoreButton text = (LearnMoreButton) view;
        // TextUtils.isEmpty treats null and empty text alike, so both show the fallback label.
        text.setText(!TextUtils.isEmpty(model.text) ? model.text : "Learn more");
    }

}
