// Stand-in for BlockCanary's block monitor (a main-thread stall detector; the library is not served), which the
// recovered build renamed into this package: whether it is watching the main looper.
package com.ixvonix.lib;

public final class BlockMonitor {
    private static final BlockMonitor INSTANCE = new BlockMonitor();

    /** Set while the main looper's messages are being timed. */
    public boolean isMonitoring;

    public static BlockMonitor getInstance() {
        return INSTANCE;
    }
}
