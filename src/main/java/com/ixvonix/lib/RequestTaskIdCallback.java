package com.ixvonix.lib;

import com.tonyodev.fetch2.Request;

public final class RequestTaskIdCallback implements Action1 {
    public final Request request;

    public final String taskId;

    public RequestTaskIdCallback(Request request, String str) {
        this.request = request;
        this.taskId = str;
    }

    @Override
    public final void call(Object obj) {
        Intrinsics.checkNotNullParameter(this.request, "$request");
        Intrinsics.checkNotNullParameter(this.taskId, "$taskId");
        Intrinsics.checkNotNullParameter((Request) obj, "it");

        // DownloadManager.taskIds is shared and keyed by request.l. A repeated key replaces the
        // earlier task id.
        DownloadManager.taskIds.put(this.request.l, this.taskId);
    }
}
