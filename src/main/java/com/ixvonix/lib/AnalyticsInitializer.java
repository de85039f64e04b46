/*
 * Starts the analytics setup once and forwards events after that. initialize claims the static
 * initialized flag, then hands an AnalyticsStartTask holding the application context, the config,
 * the optional listener and the value 10 to io.bidmachine.analytics.a.b. startSdks runs the two
 * setup calls on the context and config in order and then tells the listener. trackEvent passes
 * each event straight on.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.analytics.AnalyticsConfig;
import io.bidmachine.analytics.InitializeListener;
import io.bidmachine.analytics.entity.Event;
import io.bidmachine.analytics.service.c;
import io.bidmachine.analytics.tracker.b;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AnalyticsInitializer {

    @NonNull
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void startSdks(Context context, AnalyticsConfig analyticsConfig, InitializeListener initializeListener) {
        try {
            b.a(context, analyticsConfig);
            c.a(context, analyticsConfig);

            // The listener hears back only when both setup calls return; a throw in either skips
            // it, and the catch below hides the failure.
            if (initializeListener != null) {
                initializeListener.onInitialized();
            }
        } catch (Throwable e) {
            // Initialization failures are ignored
        }
    }

    public static void initialize(@NonNull Context context, @NonNull AnalyticsConfig analyticsConfig) {
        initialize(context, analyticsConfig, null);
    }

    public static void initialize(@NonNull final Context context, @NonNull final AnalyticsConfig analyticsConfig, @Nullable final InitializeListener initializeListener) {
        // Only the caller that flips the flag from false to true goes on; repeated or racing calls
        // return at once, and nothing here clears the flag if startup fails later.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // The application context is passed on so the queued task does not keep an Activity alive.
        final Context safeToContext = context.getApplicationContext();
        io.bidmachine.analytics.a.b(new AnalyticsStartTask(safeToContext, analyticsConfig, initializeListener, 10));
    }

    public static void trackEvent(@NonNull Event event) {
        b.a(event);
    }
}
