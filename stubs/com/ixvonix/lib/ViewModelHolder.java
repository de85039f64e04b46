// Stand-in for an ad-SDK view model holder that the recovered build renamed into this package: the update that a
// merged runnable (RunnableDispatcher kind 10) calls. No ad SDK runs here, so nothing is held.
package com.ixvonix.lib;

public class ViewModelHolder {
    public void update(boolean force) {
    }
}
