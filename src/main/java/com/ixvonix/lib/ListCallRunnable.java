/*
 * Delivers a result list to a task's callback later. The callback is read when run() executes, not
 * at construction, and a null callback makes the run do nothing.
 */
package com.ixvonix.lib;

import java.util.List;

public final class ListCallRunnable implements Runnable {

    public final RequestTask task;

    public final List results;

    public ListCallRunnable(RequestTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.task.callback;
        if (callback != null) {
            callback.call(this.results);
        }
    }
}
