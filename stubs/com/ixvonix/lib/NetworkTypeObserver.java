// Stand-in for ExoPlayer's NetworkTypeObserver, which the recovered build renamed into this package: the network
// type it last saw, under its lock, and the listener told of it.
package com.ixvonix.lib;

public final class NetworkTypeObserver {
    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }

    public final Object networkTypeLock = new Object();
    public int networkType;
}
