package com.adjust.sdk;

/** Stand-in for Adjust's attribution callback (see Adjust). */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
