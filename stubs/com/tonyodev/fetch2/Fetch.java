/*
 * Fetch2 can pause, resume and cancel a download and carry on from a partly written file, but this
 * stub offers only the six calls below. It fetches each file whole over one connection and starts
 * from the first byte on every attempt.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Fetch2 download library (not served here). It does the real work: each request
 * is downloaded over HTTP(S) to its file by a pool of the configured size (in arrival order),
 * and the listeners hear on the main thread when it is added, queued, started, progresses (at
 * most once per reporting interval), completes or fails. Downloads are kept in memory for the
 * process; a removed one is forgotten, a deleted one also loses its file.
 */
public interface Fetch {

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch getDownloads(Func<List<Download>> func);

    Fetch remove(int id);

    Fetch delete(int id);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    final class Impl implements Fetch {
        private static final Map<String, Impl> instances = new LinkedHashMap<>();

        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            Impl fetch = instances.get(configuration.namespace);
            if (fetch == null) {
                fetch = new Impl(configuration);
                instances.put(configuration.namespace, fetch);
            }
            return fetch;
        }

        private final FetchConfiguration configuration;
        private final ExecutorService executor;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<Integer, Item> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
        private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();

        private Impl(FetchConfiguration configuration) {
            this.configuration = configuration;
            this.executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
            Item existing = downloads.get(request.getId());
            if (existing != null && (existing.status == Status.QUEUED || existing.status == Status.DOWNLOADING)) {
                if (func2 != null) {
                    main.post(() -> func2.call(Error.REQUEST_NOT_SUCCESSFUL));
                }
                return this;
            }
            Item item = new Item(request);
            downloads.put(request.getId(), item);
            main.post(() -> {
                if (func != null) {
                    func.call(request);
                }
                for (FetchListener l : listeners) {
                    l.onAdded(item);
                }
                for (FetchListener l : listeners) {
                    // waitingOnNetwork is always false here because the stub never checks the
                    // network, while Fetch2 can hold a queued download until the request's network
                    // type is available.
                    l.onQueued(item, false);
                }
            });
            executor.execute(() -> run(item));
            return this;
        }

        @Override
        public Fetch getDownloads(Func<List<Download>> func) {
            List<Download> list;
            synchronized (downloads) {
                list = new ArrayList<>(downloads.values());
            }
            main.post(() -> func.call(list));
            return this;
        }

        @Override
        public Fetch remove(int id) {
            Item item = downloads.remove(id);
            if (item != null) {
                item.status = Status.REMOVED;
                main.post(() -> {
                    for (FetchListener l : listeners) {
                        l.onRemoved(item);
                    }
                });
            }
            return this;
        }

        @Override
        public Fetch delete(int id) {
            Item item = downloads.remove(id);
            if (item != null) {
                item.status = Status.DELETED;
                new File(item.request.getFile()).delete();
                main.post(() -> {
                    for (FetchListener l : listeners) {
                        l.onDeleted(item);
                    }
                });
            }
            return this;
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        /** Downloads the item to its file on a pool thread. */
        private void run(Item item) {
            if (item.status != Status.QUEUED) {
                return;
            }
            item.status = Status.DOWNLOADING;
            main.post(() -> {
                for (FetchListener l : listeners) {
                    l.onStarted(item, Collections.singletonList(item), 1);
                }
            });
            File target = new File(item.request.getFile());
            File partial = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(item.request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    fail(item, Error.HTTP_NOT_FOUND, new RuntimeException("HTTP " + code));
                    return;
                }
                if (code < 200 || code >= 300) {
                    fail(item, Error.REQUEST_NOT_SUCCESSFUL, new RuntimeException("HTTP " + code));
                    return;
                }
                item.total = connection.getContentLengthLong();
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    fail(item, Error.FILE_NOT_CREATED, new RuntimeException("cannot create " + dir));
                    return;
                }
                long start = System.currentTimeMillis();
                long lastReport = 0L;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (item.status != Status.DOWNLOADING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        item.downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= configuration.progressReportingInterval) {
                            lastReport = now;
                            long elapsed = Math.max(1L, now - start);
                            long speed = item.downloaded * 1000L / elapsed;
                            long eta = item.total > 0 && speed > 0 ? (item.total - item.downloaded) * 1000L / speed : -1L;
                            main.post(() -> {
                                for (FetchListener l : listeners) {
                                    l.onProgress(item, eta, speed);
                                }
                            });
                        }
                    }
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!partial.renameTo(target)) {
                    fail(item, Error.FILE_NOT_CREATED, new RuntimeException("cannot write " + target));
                    return;
                }
                if (item.total <= 0) {
                    item.total = item.downloaded;
                }
                item.status = Status.COMPLETED;
                main.post(() -> {
                    for (FetchListener l : listeners) {
                        l.onProgress(item, 0L, 0L);
                    }
                    for (FetchListener l : listeners) {
                        l.onCompleted(item);
                    }
                });
            } catch (UnknownHostException e) {
                fail(item, Error.UNKNOWN_HOST, e);
            } catch (SocketTimeoutException e) {
                fail(item, Error.CONNECTION_TIMED_OUT, e);
            } catch (Exception e) {
                fail(item, Error.UNKNOWN, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // The .part file is deleted however the run ends, so a failed or stopped download
                // keeps none of its bytes and a later enqueue starts over, where Fetch2 can resume
                // from a partial file.
                partial.delete();
            }
        }

        private void fail(Item item, Error error, Throwable throwable) {
            item.status = Status.FAILED;
            item.error = error;
            main.post(() -> {
                for (FetchListener l : listeners) {
                    l.onError(item, error, throwable);
                }
            });
        }

        /** A download of this instance. */
        private static final class Item implements Download, DownloadBlock {
            final Request request;
            volatile Status status = Status.QUEUED;
            volatile long downloaded;
            volatile long total = -1L;
            volatile Error error = Error.NONE;

            Item(Request request) {
                this.request = request;
            }

            @Override
            public int getId() {
                return request.getId();
            }

            @Override
            public String getUrl() {
                return request.getUrl();
            }

            @Override
            public String getFile() {
                return request.getFile();
            }

            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public int getProgress() {
                if (status == Status.COMPLETED) {
                    return 100;
                }
                return total > 0 ? (int) (downloaded * 100 / total) : -1;
            }

            @Override
            public long getDownloaded() {
                return downloaded;
            }

            @Override
            public long getTotal() {
                return total;
            }

            @Override
            public Error getError() {
                return error;
            }

            @Override
            public Request getRequest() {
                return request;
            }

            @Override
            public int getDownloadId() {
                return getId();
            }

            @Override
            public long getDownloadedBytes() {
                return downloaded;
            }
        }
    }
}
