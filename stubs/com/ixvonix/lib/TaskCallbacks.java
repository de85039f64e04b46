// Stand-in for an ad-SDK callback holder that the recovered build renamed into this package: the callback that a
// merged runnable (RunnableDispatcher kind 9) calls. No ad SDK runs here, so nothing implements it.
package com.ixvonix.lib;

public final class TaskCallbacks {
    public interface TaskCallback {
        void onCallback();
    }
}
