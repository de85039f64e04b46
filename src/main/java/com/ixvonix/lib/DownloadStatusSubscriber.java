/*
 * Works in two roles keyed by a download id and a task id. As a result listener, it searches a
 * list of downloads for the one with its id; when that one is found, it posts two id-based tasks
 * to the shared fetch queue's handler. As a single source, it stores the download id against the
 * task in the note DAO, along with the current time, and emits the Integer the DAO returns.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DownloadStatusSubscriber implements ResultListener, SingleOnSubscribe {
    public final int downloadId;
    public final String taskId;

    public DownloadStatusSubscriber(int downloadId, String taskId) {
        this.downloadId = downloadId;
        this.taskId = taskId;
    }

    /**
     * This form leaves downloadId at 0, so the list search matches only a download whose id is 0.
     */
    public DownloadStatusSubscriber(String taskId) {
        this(0, taskId);
    }

    @Override
    public void call(Object object) {
        Download download;
        List list = (List)object;
        String taskId = this.taskId;
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        Intrinsics.checkNotNullParameter(list, "downloadList");
        Iterator iterator = list.iterator();
        // The loop stops at the first download whose id matches. If none matches, the method
        // returns without posting anything. The getId and status string calls discard their
        // results.
        do {
            if(iterator.hasNext()) {
                download = (Download)iterator.next();
                download.getId();
                Objects.toString(download.getStatus());
                if(download.getId() != this.downloadId) {
                    continue;
                }
            }
            else {
                return;
            }
            break;
        }
        while(true);
        download.getId();
        Objects.toString(download.getStatus());
        FetchQueue downloader = FetchManager.downloader;
        List list1 = LazyFactory.listOf(this.downloadId);
        Callback callback = new Callback<>();
        // Both posts are made while holding the queue's lock, and each task gets its own single-id
        // list and callback.
        synchronized (downloader.lock) {
            downloader.handlerWrapper.post(new IdsActionTask(downloader, list1, callback));
        }
        List list2 = LazyFactory.listOf(this.downloadId);
        Callback2 callback2 = new Callback2<>();
        synchronized (downloader.lock) {
            downloader.handlerWrapper.post(new IdsFollowUpTask(downloader, list2, callback2));
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        String taskId = this.taskId;
        int downloadId = this.downloadId;
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        // The DAO call runs on whichever thread subscribes, and its return value goes straight to
        // onSuccess.
        Integer result = ((NoteDaoImpl) PaintingDataBaseHolder.companion.getInstance().getNoteDao()).updateTask(taskId, downloadId, System.currentTimeMillis());
        ((SingleCreate.Emitter)emitter).onSuccess(result);
    }
}
