/*
 * Connects a measurement SDK to an app listener. Construction stores the listener, then registers
 * an EventForwarder built on this object.
 */
package com.ixvonix.lib;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventForwarder {
    public final MeasurementEvents.Listener eventListener;

    public AnalyticsEventForwarder(AppMeasurementSdk appMeasurementSdk, AnalyticsListener listener) {
        this.eventListener = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(new EventForwarder(this));
    }
}
