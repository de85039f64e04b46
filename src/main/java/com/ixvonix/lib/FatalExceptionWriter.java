/*
 * Writes a fatal crash for the open session on the crash worker and returns a Task that callers
 * can wait on. It saves the event, records the crash time, finalizes sessions and removes old
 * session files in that order. After that it chains the settings Task, but only if data collection
 * is on. Every path returns a Task, which is already resolved with null when there is no session
 * or when collection is off.
 */
package com.ixvonix.lib;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class FatalExceptionWriter implements Callable {
    public final CrashReportController controller;
    public final long timestamp;
    public final Throwable exception;
    public final Thread thread;
    public final SettingsProvider settings;

    public FatalExceptionWriter(CrashReportController crashReportController, long time, Throwable throwable, Thread thread, SettingsProvider settingsProvider) {
        this.controller = crashReportController;
        this.timestamp = time;
        this.exception = throwable;
        this.thread = thread;
        this.settings = settingsProvider;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // Integer division gives whole seconds, so a timestamp of 1500 ms is stored as 1 s.
        long seconds = this.timestamp / 1000;
        String sessionId = this.controller.getCurrentSessionId();
        // With no open session nothing is written, and the caller gets a Task already resolved
        // with null.
        if (sessionId == null) {
            Log.e("FirebaseCrashlytics", "Tried to write a fatal exception while no session was open.", null);
            return Tasks.forResult(null);
        }
        this.controller.workerQueue.checkRunningOnThread();
        SessionEventReporter reporter = this.controller.sessionReporter;
        Throwable th = this.exception;
        Thread crashThread = this.thread;
        String str = "Persisting fatal event for session " + sessionId;
        // Level 2 is VERBOSE, so the message is built every time but logged only when verbose
        // logging is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
        // The event is saved before the sessions are finalized so that it is part of the session
        // that gets closed.
        reporter.persistFatalEvent(th, crashThread, sessionId, "crash", seconds, true);
        this.controller.recordFatalTime(this.timestamp);
        this.controller.finalizeSessions(false, this.settings);
        CrashReportController crashController = this.controller;
        new SessionFiles(this.controller.fileStore);
        CrashReportController.cleanUpSessionFiles(crashController, SessionFiles.SESSION_FILE_FILTER);
        // When collection is off the crash stays on disk and no settings-dependent step is
        // chained.
        if (!this.controller.dataCollection.isCollectionEnabled()) {
            return Tasks.forResult(null);
        }
        Executor executor = this.controller.backgroundWorker.executor;
        // The continuation runs on the background worker's executor only after the settings Task
        // succeeds, and the Task it returns is handed back to the caller.
        Task task = ((SettingsController) this.settings).settingsTask.get().getTask()
                .onSuccessTask(executor, new FatalEventContinuation(this, executor));
        return task;
    }
}
