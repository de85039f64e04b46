/*
 * Keeps an executor and four collaborators, and turns each a call into a task submitted to that
 * executor, so the caller does not do the work itself.
 */
package com.ixvonix.lib;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class EventDispatcher implements fv3 {
    /**
     * The logger is named after bn4, not this class.
     */
    public static final Logger LOGGER = Logger.getLogger(bn4.class.getName());
    public final Executor executor;
    public final ah registry;
    public final n35 workScheduler;
    public final ry0 store;
    public final bd4 guard;

    public EventDispatcher(Executor executor, ah registry, n35 workScheduler, ry0 store, bd4 guard) {
        this.executor = executor;
        this.registry = registry;
        this.workScheduler = workScheduler;
        this.store = store;
        this.guard = guard;
    }

    @Override
    public final void a(dn4 destination, yf event, og callback) {
        // The task captures this dispatcher, so it can reach the collaborators when it runs.
        this.executor.execute(new h(this, callback, destination, event, 2));
    }
}
