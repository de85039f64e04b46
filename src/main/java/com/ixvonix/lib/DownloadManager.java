/*
 * Runs file downloads through one shared Fetch instance and relays each download's progress,
 * completion and failure to a caller's callback, keyed by a task string. startDownload builds a
 * high-priority request limited to unmetered networks and hands it, with the callback and task
 * key, to a DownloadRequestAction that inspects the current queue. observeDownload attaches a
 * listener that reacts only to events for its request id. Two static maps, shared by all callers,
 * tie each download id to its task key and to its listener, and completion, failure, cancellation
 * and deletion drop the listener through destroyListener.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class DownloadManager {
    /**
     * Single shared instance; all state and methods are static, so the instance carries no state
     * of its own.
     */
    public static final DownloadManager INSTANCE = new DownloadManager();
    // download id -> task key
    public static final LinkedHashMap taskIds = new LinkedHashMap<>();
    // download id -> weakly held listener registered for it
    public static final LinkedHashMap listeners = new LinkedHashMap<>();
    /**
     * Receives the events of one task key; onProgress gets the percent that Fetch reports for the
     * download.
     */
    public interface DownloadCallback {

        void onCompleted(String taskKey);

        void onFailed(String taskKey, String error, Throwable throwable);
        void onProgress(int percent, String taskKey);
    }

    /**
     * Built once in the static block below and shared by every method here.
     */
    public static final Fetch downloader;

    static {
        // Context lookup falls back through two sources in order. If both give null,
        // getApplicationContext below throws and class initialization fails.
        Reference reference = ContextRef.contextRef;
        Context context = reference != null ? (Context) reference.get() : null;
        if (context == null) {
            context = AppContextHolder.application;
        }
        final Context appContext = context.getApplicationContext();
        // Only one download runs at a time; the rest wait in the queue. Progress is reported at
        // most every 100 ms.
        downloader = Fetch.Impl.getInstance(new FetchConfiguration.Builder(appContext)
                .setNamespace("LibGlobalFetchLib")
                .setDownloadConcurrentLimit(1)
                .setProgressReportingInterval(100L)
                .build());
    }

    /** Detaches and forgets the listener registered for the download id. */
    static void destroyListener(int id) {
        // The entry is removed first, so a second call for the same id finds nothing and does
        // nothing. A listener whose weak reference is already cleared is not detached. The taskIds
        // entry is kept.
        Reference reference = (Reference) listeners.remove(Integer.valueOf(id));
        FetchListener listener = reference != null ? (FetchListener) reference.get() : null;
        if (listener != null) {
            downloader.removeListener(listener);
        }
    }

    public static void observeDownload(final Request request, final DownloadManager.DownloadCallback callback) {
        // Fetch passes each listener the events of every download it manages, so each handler
        // first compares the event's id with this request's id.
        FetchListener listener = new FetchListener() {

            @Override
            public final void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
                if (download.getId() == request.getId()) {
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onResumed(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onRemoved(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                    // Removal is the only event that also drops the task key. It detaches this
                    // listener directly, not through the weak reference.
                    DownloadManager.taskIds.remove(Integer.valueOf(download.getId()));
                    DownloadManager.listeners.remove(Integer.valueOf(download.getId()));
                    DownloadManager.downloader.removeListener(this);
                }
            }

            @Override
            public final void onProgress(Download download, long eta, long downloadedBytesPerSecond) {
                if (download.getId() == request.getId()) {
                    download.getProgress();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());

                    // Progress for an id with no task key is not forwarded; completion and failure
                    // follow the same rule.
                    if (taskKey != null) {
                        callback.onProgress(download.getProgress(), taskKey);
                    }
                }
            }

            @Override
            public final void onCancelled(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                    // Cancel and delete only detach the listener; the callback is not told of
                    // them.
                    DownloadManager.destroyListener(download.getId());
                }
            }

            @Override
            public final void onError(Download download, Error fetchError, Throwable throwable) {
                if (download.getId() == request.getId()) {
                    // Formats the Fetch error as its enum name followed by its numeric value, so a
                    // constant NAME with value 3 gives NAME(3).
                    String error = fetchError.name() + "(" + fetchError.getValue() + ")";
                    download.getId();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());
                    if (taskKey != null) {
                        callback.onFailed(taskKey, error, throwable);
                    }
                    // The listener is detached only after the failure is reported. Paused, queued
                    // and resumed events leave it attached.
                    DownloadManager.destroyListener(download.getId());
                }
            }

            @Override
            public final void onAdded(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                }
            }

            @Override
            public final void onQueued(Download download, boolean waitingOnNetwork) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                if (download.getId() == request.getId()) {
                    download.getId();
                }
            }

            @Override
            public final void onCompleted(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());
                    if (taskKey != null) {
                        callback.onCompleted(taskKey);
                    }
                    DownloadManager.destroyListener(download.getId());
                }
            }

            @Override
            public final void onPaused(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onDeleted(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                    Objects.toString(callback);
                    DownloadManager.destroyListener(download.getId());
                }
            }

            @Override
            public final void onWaitingNetwork(Download download) {
                if (download.getId() == request.getId()) {
                    download.getId();
                }
            }
        };

        final LinkedHashMap listeners = DownloadManager.listeners;
        // An earlier listener for the same request id is detached first, so repeated calls for one
        // download leave a single listener from this path and no duplicate callbacks.
        Reference reference = (WeakReference) listeners.get(request.getId());
        if (reference != null) {
            FetchListener previous = (FetchListener) reference.get();
            if (previous != null) {
                DownloadManager.downloader.removeListener(previous);
            }
        }

        // The map keeps only a weak reference, so the map alone does not keep the listener alive.
        listeners.put(request.getId(), new WeakReference<>(listener));
        DownloadManager.downloader.addListener(listener);
    }

    public static void startDownload(String taskKey, String url, String toPath, DownloadManager.DownloadCallback callback) {
        Request request = new Request(url, toPath);
        // With HIGH priority and the UNMETERED network type, the download waits in the queue until
        // an unmetered connection is available.
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.UNMETERED);
        // A null callback throws NullPointerException here, before anything is queued.
        callback.toString();
        // The queue's downloads are checked first: one of this request still running is observed,
        // a finished one is reported, and anything else is queued afresh. This method returns
        // before the download is added.
        downloader.getDownloads(new DownloadRequestAction(callback, request, taskKey));
    }
}
