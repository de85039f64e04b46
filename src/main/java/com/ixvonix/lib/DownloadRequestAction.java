/*
 * Fetch callback that receives the current download list and either reuses a download matching
 * this request or queues the request anew. The first download with the same id, URL and file
 * decides the outcome: by its status ordinal it is only observed, removed and reported completed,
 * or removed and queued again. With no match the request is queued too. Queuing attaches the
 * listener via DownloadManager.observeDownload before enqueueing, and enqueue errors go to the
 * listener's onFailed.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DownloadRequestAction implements Func<List<Download>> {
    public final DownloadManager.DownloadCallback listener;
    public final Request request;
    public final String taskId;

    @Override
    public final void call(List<Download> obj) {
        Request request = this.request;
        DownloadManager.DownloadCallback downloadCallback = this.listener;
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
            if (download.getId() != request.getId() || !Intrinsics.areEqual(download.getUrl(), request.getUrl()) || !Intrinsics.areEqual(download.getFile(), request.getFile())) {
                continue;
            }
            int ordinal = download.getStatus().ordinal();
            // Ordinal 2 leaves the existing download running and only attaches the listener, with
            // no new enqueue.
            if (ordinal == 2) {
                DownloadManager.observeDownload(request, downloadCallback);
            } else if (ordinal != 4) {
                // Any other state: drop the stale download and enqueue the request again
                Objects.toString(download.getStatus());
                DownloadManager.downloader.remove(download.getId());
                break;
            } else {
                // Ordinal 4 removes the entry from Fetch and reports completion for taskId
                // straight away, without queuing anything.
                download.getId();
                DownloadManager.downloader.remove(download.getId());
                downloadCallback.onCompleted(str);
            }
            enqueue = false;
            break;
        }
        if (enqueue) {
            DownloadManager.observeDownload(request, downloadCallback);
            Fetch fetchQueue = DownloadManager.downloader;
            RequestTaskIdCallback requestTaskIdCallback = new RequestTaskIdCallback(request, str);
            // Success goes to RequestTaskIdCallback; an error named X with value 7 reaches
            // onFailed as the message X(7) with a RuntimeException carrying X.
            fetchQueue.enqueue(request, requestTaskIdCallback, error ->
                    downloadCallback.onFailed(str, error.name() + "(" + error.getValue() + ")", new RuntimeException(error.name())));
        }
    }

    public DownloadRequestAction(DownloadManager.DownloadCallback downloadCallback, Request request, String str) {
        this.request = request;
        this.listener = downloadCallback;
        this.taskId = str;
    }
}
