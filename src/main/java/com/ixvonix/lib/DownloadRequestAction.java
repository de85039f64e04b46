package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Checks the current download list for this request. A matching download is observed, finished or
 * replaced; with no match, the request is enqueued.
 */
public final class DownloadRequestAction implements ResultAction {
    public final FetchManager.DownloadCallback listener;
    public final Request request;
    public final String taskId;

    @Override
    public final void call(Object obj) {
        Request request = this.request;
        FetchManager.DownloadCallback downloadCallback = this.listener;
        String str = this.taskId;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(request, "$request");
        Intrinsics.checkNotNullParameter(downloadCallback, "$listener");
        Intrinsics.checkNotNullParameter(str, "$taskId");
        Intrinsics.checkNotNullParameter(list, "downloadList");
        list.size();
        Iterator it = list.iterator();
        boolean enqueue = true;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Download download = (Download) it.next();
            // A download matches only when its id, url and file all equal the request's.
            if (download.getId() != request.id || !Intrinsics.areEqual(download.getUrl(), request.url) || !Intrinsics.areEqual(download.getFile(), request.file)) {
                continue;
            }
            int ordinal = download.getStatus().ordinal();
            // With status ordinal 2 the existing download is observed and nothing is enqueued.
            if (ordinal == 2) {
                FetchManager.INSTANCE.getClass();
                FetchManager.observeDownload(request, downloadCallback);
            } else if (ordinal != 4) {
                // Any other state: drop the stale download and enqueue the request again
                Objects.toString(download.getStatus());
                FetchManager.downloader.removeDownload(download.getId());
                break;
            } else {
                download.getId();
                FetchManager.downloader.removeDownload(download.getId());
                downloadCallback.onDownloaded(str);
            }
            // Only ordinals 2 and 4 reach this line. Every other matched status exits the loop
            // with enqueue still true.
            enqueue = false;
            break;
        }
        if (enqueue) {
            FetchManager.INSTANCE.getClass();
            // The callback is attached before the request is queued.
            FetchManager.observeDownload(request, downloadCallback);
            FetchQueue fetchQueue = FetchManager.downloader;
            RequestTaskIdCallback requestTaskIdCallback = new RequestTaskIdCallback(request, str);
            DownloadResultHolder downloadResultHolder = new DownloadResultHolder();
            fetchQueue.getClass();
            List requests = KotlinStdlib.listOf(request);
            DownloadQueueCallback downloadQueueCallback = new DownloadQueueCallback(fetchQueue, downloadResultHolder, requestTaskIdCallback);
            // The post happens under fetchQueue.lock, so enqueues from other threads are
            // serialised.
            synchronized (fetchQueue.lock) {
                fetchQueue.dispatcher.post(new DownloadQueueRunnable(fetchQueue, requests, downloadQueueCallback, downloadResultHolder));
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    public DownloadRequestAction(FetchManager.DownloadCallback downloadCallback, Request request, String str) {
        this.request = request;
        this.listener = downloadCallback;
        this.taskId = str;
    }
}
