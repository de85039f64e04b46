package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;

import com.norsalix.art.PaintingApplication;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.DownloadBlockInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Process-wide entry point. All state is static and built once in the static initializer, so the
 * first use of this class needs a Context from one of the sources below.
 */
public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();
    // download id -> task key
    public static final LinkedHashMap taskIds = new LinkedHashMap<>();
    // download id -> weakly held listener registered for it
    public static final LinkedHashMap listeners = new LinkedHashMap<>();
    public interface DownloadCallback {

        void onCompleted(String taskKey);

        void onFailed(String taskKey, String error, Throwable throwable);
        void onProgress(int percent, String taskKey);
    }

    public static final DownloadQueue downloader;

    static {
        // Context lookup falls back through three sources in order. If all of them give null,
        // getApplicationContext below throws and class initialization fails.
        Reference reference = ContextRef.contextReference;
        Context context = reference != null ? (Context) reference.get() : null;
        if (context == null) {
            context = AppContextProvider.getContext();
        }
        if (context == null) {
            context = PaintingApplication.instance;
        }
        // The application context is used so the long-lived queue does not hold an Activity.
        final Context appContext = context.getApplicationContext();
        final String namespace = "LibGlobalFetchLib";
        // Only one download runs at a time; the rest wait in the queue.
        final int concurrentLimit = 1;
        final long progressReportingInterval = 100L;
        final boolean loggingEnabled = false;
        final NetworkTypeSetting networkType = FetchConfigs.networkTypeSetting;
        final NamespaceSettings namespaceSettings = FetchConfigs.namespaceSettings;
        final FetchLogger fetchLogger = FetchConfigs.fetchLogger;
        final FetchNotificationSettings notificationSettings = new FetchNotificationSettings(appContext,
                ContextRef.getTempDirPath(appContext));
        // 300000 ms is a five-minute timeout.
        final long downloadServiceStartRequestTimeout = 300000L;
        final SortOrder sortOrder = SortOrder.DESC;
        if (namespaceSettings instanceof NamespaceSettings) {
            namespaceSettings.enabled = false;
            // The default "fetch2" tag is replaced by this manager's namespace. A tag that was
            // already changed is kept.
            if (Intrinsics.areEqual(namespaceSettings.tag, "fetch2")) {
                namespaceSettings.tag = namespace;
            }
        } else {
            namespaceSettings.enabled = false;
        }
        final FetchConfiguration fetchConfiguration = new FetchConfiguration(

                appContext, namespace, concurrentLimit,
                progressReportingInterval, loggingEnabled, networkType,
                1, namespaceSettings, true,
                true, fetchLogger,
                true, true, notificationSettings,
                sortOrder, downloadServiceStartRequestTimeout, true,
                0, true
        );
        FetchRegistry.RegistryBundle registryBundle;
        // The registry is keyed by namespace under a global lock. If an entry for
        // "LibGlobalFetchLib" already exists, its tracker, database, engine, broadcaster, handler
        // and reporter are reused, and only the configuration is new. Two queues on this namespace
        // therefore share one engine and database.
        synchronized (FetchRegistry.LOCK) {
            LinkedHashMap entries = FetchRegistry.entries;
            FetchRegistry.RegistryEntry existingEntry = (FetchRegistry.RegistryEntry) entries.get(namespace);
            if (existingEntry != null) {
                RequestTracker requestTracker = existingEntry.requestTracker;
                FetchDatabaseHolder databaseHolder = existingEntry.databaseHolder;
                FetchEngine fetchEngine = existingEntry.fetchEngine;
                ListenerBroadcaster listenerBroadcaster = existingEntry.listenerBroadcaster;
                Handler handler = existingEntry.handler;
                FileServerClient fileServerClient = existingEntry.fileServerClient;
                ProgressReporter progressReporter = existingEntry.progressReporter;
                registryBundle = new FetchRegistry.RegistryBundle(fetchConfiguration, requestTracker, databaseHolder,
                        fetchEngine, listenerBroadcaster, handler, fileServerClient, progressReporter);
            } else {
                // On first creation the whole set is built and stored in the registry, so later
                // lookups reuse it.
                RequestTracker requestTracker = new RequestTracker(namespace, null);

                IoScopeProvider ioScopeProvider = new IoScopeProvider(namespace);
                DownloadStrategy[] downloadStrategies = new DownloadStrategy[]{
                        new FirstDownloadStrategy(), new SecondDownloadStrategy(),
                        new ThirdDownloadStrategy(), new FourthDownloadStrategy(),
                        new FifthDownloadStrategy(), new SixthDownloadStrategy()
                };
                FetchNotificationSettings notificationSettings2 = new FetchNotificationSettings(appContext,
                        ContextRef.getTempDirPath(appContext));
                FetchDownloadConfig downloadConfig = new FetchDownloadConfig(appContext, namespace, namespaceSettings,
                        downloadStrategies, ioScopeProvider, true, notificationSettings2);
                FetchDatabaseHolder databaseHolder2 = new FetchDatabaseHolder(downloadConfig);
                FetchEngine fetchEngine = new FetchEngine(databaseHolder2);
                FileServerClient fileServerClient2 = new FileServerClient(namespace);
                ListenerBroadcaster listenerBroadcaster2 = new ListenerBroadcaster(namespace, fetchEngine);
                Handler handler2 = FetchRegistry.handler;
                ProgressReporter progressReporter2 = new ProgressReporter(namespace, listenerBroadcaster2, fetchEngine, handler2);
                registryBundle = new FetchRegistry.RegistryBundle(fetchConfiguration, requestTracker, databaseHolder2,
                        fetchEngine, listenerBroadcaster2, handler2, fileServerClient2, progressReporter2);
                FetchRegistry.RegistryEntry newRegistryEntry = new FetchRegistry.RegistryEntry(requestTracker,
                        databaseHolder2, fetchEngine, listenerBroadcaster2, handler2, fileServerClient2,
                        progressReporter2, registryBundle.settings);
                entries.put(namespace, newRegistryEntry);
            }

            RequestTracker requestTracker3 = registryBundle.requestTracker;

            // The tracker's own lock is taken while the registry lock is still held. Keep this
            // order (registry first, then tracker) anywhere both are needed.
            synchronized (requestTracker3.lock) {
                if (!requestTracker3.enabled) {
                    requestTracker3.count++;
                }
            }
        }
        FetchConfiguration settings = registryBundle.fetchConfiguration;

        DownloadQueue queue = new DownloadQueue(settings.namespace, settings,
                registryBundle.requestTracker, registryBundle.handler, registryBundle.statusStore,
                settings.logger, registryBundle.progressReporter, registryBundle.databaseHolder);
        ListenerHook listenerHook = new ListenerHook(queue);

        // Every operation on the queue is posted to its engine while holding queue.lock.
        // InitAction is posted here, ahead of any action posted later.
        synchronized (queue.lock) {
            queue.engine.post(new InitAction(queue, listenerHook, null));
        }
        // Assigned last. The static methods below depend on it.
        downloader = queue;
    }

    /**
     * Registers a listener that ignores events whose id differs from request.id. The callback gets
     * progress, completion and failure only while taskIds holds a key for that id. Without a key,
     * those events are dropped. Completion, error, cancellation and deletion end with
     * destroyListener.
     */
    public static void observeDownload(final Request request, final DownloadManager.DownloadCallback callback) {
        DownloadListener listener = new DownloadListener() {

            @Override
            public final void onDownloadBlockUpdated(DownloadInfo downloadInfo, DownloadBlockInfo downloadBlock, int totalBlocks) {
                if (downloadInfo.id == request.id) {
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onResumed(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onRemoved(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                    // Both maps are cleared, so a later observeDownload for the same id starts
                    // fresh.
                    DownloadManager.taskIds.remove(Integer.valueOf(download.getId()));
                    DownloadManager.listeners.remove(Integer.valueOf(download.getId()));
                    DownloadQueue queue = DownloadManager.downloader;
                    synchronized (queue.lock) {
                        // this is the anonymous listener itself, so it detaches itself.
                        queue.engine.post(new RemoveListenerAction(queue, this));
                    }
                }
            }

            @Override
            public final void onProgress(Download download, long eta, long downloadedBytesPerSecond) {
                if (download.getId() == request.id) {
                    download.getProgress();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());

                    if (taskKey != null) {
                        callback.onProgress(download.getProgress(), taskKey);
                    }
                }
            }

            @Override
            public final void onCancelled(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                    DownloadManager.downloader.destroyListener(download.getId());
                }
            }

            @Override
            public final void onError(Download download, FetchError fetchError, Throwable throwable) {
                if (download.getId() == request.id) {
                    // The error text is the enum name followed by its code, e.g. NAME(12).
                    String error = fetchError.name() + "(" + fetchError.code + ")";
                    download.getId();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());
                    if (taskKey != null) {
                        // Failure is reported before destroyListener, while this listener is still
                        // registered.
                        callback.onFailed(taskKey, error, throwable);
                    }
                    DownloadManager.downloader.destroyListener(download.getId());
                }
            }

            @Override
            public final void onAdded(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                }
            }

            @Override
            public final void onQueued(Download download, boolean waitingOnNetwork) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                if (download.getId() == request.id) {
                    download.getId();
                }
            }

            @Override
            public final void onCompleted(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                    String taskKey = (String) DownloadManager.taskIds.get(download.getId());
                    if (taskKey != null) {
                        callback.onCompleted(taskKey);
                    }
                    DownloadManager.downloader.destroyListener(download.getId());
                }
            }

            @Override
            public final void onPaused(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                }
            }

            @Override
            public final void onDeleted(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                    Objects.toString(callback);
                    DownloadManager.downloader.destroyListener(download.getId());
                }
            }

            @Override
            public final void onWaitingNetwork(Download download) {
                if (download.getId() == request.id) {
                    download.getId();
                }
            }
        };

        final LinkedHashMap listeners = DownloadManager.listeners;
        // Only one live listener is kept per request id. A previous listener that is still
        // reachable is detached before the new one is stored. If it was already collected, nothing
        // is posted.
        Reference reference = (WeakReference) listeners.get(request.id);
        if (reference != null) {
            DownloadListener previous = (DownloadListener) reference.get();
            if (previous != null) {
                DownloadQueue queue = DownloadManager.downloader;
                synchronized (queue.lock) {
                    queue.engine.post(new RemoveListenerAction(queue, previous));
                }
            }
        }

        // The entry is replaced even when the earlier reference was empty.
        listeners.put(request.id, new WeakReference<>(listener));
        DownloadQueue queue = DownloadManager.downloader;
        synchronized (queue.lock) {
            queue.engine.post(new AddListenerAction(queue, listener));
        }
    }

    public static void startDownload(String taskKey, String url, String toPath, DownloadManager.DownloadCallback callback) {
        Request request = new Request(url, toPath);
        request.e = 1;
        request.f = 2;
        // Throws NullPointerException on a null callback before anything is queued.
        callback.toString();
        // The callback, request and task key go into the action, and enqueueing happens on the
        // engine. This method returns before the download is added.
        DatabaseMigration_6_7 extensions = new DatabaseMigration_6_7(callback, request, taskKey);

        DownloadQueue queue = downloader;
        synchronized (queue.lock) {
            queue.engine.post(new EnqueueAction(queue, extensions));
        }
    }
}
