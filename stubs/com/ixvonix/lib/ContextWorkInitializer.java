// Stand-in for Google datatransport's WorkInitializer (on start, schedules the upload of every stored batch), which the
// recovered build renamed into this package. No event is ever stored here, so there is nothing to schedule.
package com.ixvonix.lib;

import java.util.Collections;

public final class ContextWorkInitializer {
    /** The event store: which destinations have stored events. */
    public static final class Store {
        public Iterable<TransportTarget> loadActiveTargets() {
            return Collections.emptyList();
        }
    }

    /** Schedules a destination's upload. */
    public static final class Scheduler {
        public void schedule(TransportTarget target, int attempt) {
        }
    }

    /** Runs each critical section under the store's lock. */
    public static final class GuardedExecutor {
        public void execute(SyncGuard.CriticalSection section) {
            synchronized (this) {
                section.execute();
            }
        }
    }

    public final Store store = new Store();
    public final Scheduler scheduler = new Scheduler();
    public final GuardedExecutor taskExecutor = new GuardedExecutor();
}
