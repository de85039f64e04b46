/*
 * Runnable that records one non-fatal throwable against the crash controller's current session. It
 * does nothing while the controller's session reports open, and it logs a warning and stops when
 * there is no current session id. Otherwise it passes the throwable, its thread, the session id
 * and the time in seconds to the event writer, with the type "error".
 */
package com.ixvonix.lib;

import android.util.Log;

public final class NonFatalEventRecorder implements Runnable {

    public final long timestamp;
    public final Throwable ex;
    public final Thread thread;
    public final CrashController crashController;

    public NonFatalEventRecorder(CrashController crashController, long timestamp, Throwable ex, Thread thread) {
        this.crashController = crashController;
        this.timestamp = timestamp;
        this.ex = ex;
        this.thread = thread;
    }

    @Override
    public final void run() {
        CrashSession session = crashController.session;
        // A null session counts as not open, so the write still goes ahead.
        if (session != null && session.open.get()) {
            return;
        }

        // Milliseconds become whole seconds by integer division; for example, 1234567 ms gives
        // 1234.
        final long timestampSeconds = timestamp / 1000;

        final String currentSessionId = crashController.currentSessionId();

        if (currentSessionId == null) {
            Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
            return;
        }

        String message = "Persisting non-fatal event for session " + currentSessionId;
        // The message is emitted only when the tag is loggable at VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }

        crashController.eventWriter.persist(ex, thread, currentSessionId, "error", timestampSeconds, false);
    }
}
