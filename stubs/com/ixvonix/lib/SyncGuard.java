// Stand-in for Google datatransport's SynchronizationGuard, which the recovered build renamed into this package:
// a piece of work run under the event store's lock.
package com.ixvonix.lib;

public interface SyncGuard {
    interface CriticalSection {
        Object execute();
    }

    Object runCriticalSection(CriticalSection section);
}
