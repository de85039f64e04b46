package com.ixvonix.lib;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

public final class RequestTaskIdCallback implements Func<Request> {
    public final Request request;

    public final String taskId;

    public RequestTaskIdCallback(Request request, String str) {
        this.request = request;
        this.taskId = str;
    }

    @Override
    public final void call(Request obj) {
        Intrinsics.checkNotNullParameter(this.request, "$request");
        Intrinsics.checkNotNullParameter(this.taskId, "$taskId");
        Intrinsics.checkNotNullParameter(obj, "it");

        // DownloadManager.taskIds is shared and keyed by the request's id. A repeated key replaces the
        // earlier task id.
        DownloadManager.taskIds.put(Integer.valueOf(this.request.getId()), this.taskId);
    }
}
