/*
 * Receives a single Map result for a TaskSession: subscribing stores the disposable on the
 * session, and success resets the session and then copies every map entry into its values.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class MapObserver implements SingleResultListener {
    public final TaskSession session;

    public MapObserver(TaskSession taskSession) {
        this.session = taskSession;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        Intrinsics.f(disposable, "d");
        this.session.disposable = disposable;
    }

    @Override
    public final void onSuccess(Object result) {
        Map map = (Map) result;
        Intrinsics.f(map, "map");
        this.session.reset();
        this.session.values.putAll(map);
    }

    @Override
    public final void onError(Throwable error) {
    }
}
