/*
 * Runnable tied to a FetchQueue. When run, it calls hasPending on the queue's storage with true
 * and then with false, then posts follow-up work to the queue's main handler. That follow-up gives
 * the queue's scheduledRunner to its HandlerScheduler, delayed by settings.delayMillis. The post
 * happens under the scheduler's lock and only while the scheduler is not closed.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class ScheduledRunner implements Runnable {
    public final FetchQueue queue;

    public ScheduledRunner(FetchQueue fetchQueue) {
        this.queue = fetchQueue;
    }

    @Override
    public final void run() {
        synchronized (queue.lock) {}
        queue.storage.hasPending(true);
        queue.storage.hasPending(false);
        queue.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                synchronized (ScheduledRunner.this.queue.lock) {}
                Iterator iterator = ScheduledRunner.this.queue.listeners.iterator();
                if (iterator.hasNext()) {
                    ((QueueObserver) iterator.next()).getClass();
                    throw null;
                }
                synchronized (ScheduledRunner.this.queue.lock) {}
                FetchQueue fetchQueue = ScheduledRunner.this.queue;
                // The runner comes from the queue's scheduledRunner field, not from this instance.
                HandlerScheduler scheduler = fetchQueue.scheduler;
                ScheduledRunner runner = fetchQueue.scheduledRunner;
                long delay = fetchQueue.settings.delayMillis;
                scheduler.getClass();
                Intrinsics.g(runner, "runnable");
                synchronized (scheduler.lock) {
                    // A closed scheduler skips the post, so no further run is scheduled from here.
                    if (!scheduler.closed) {
                        scheduler.handler.postDelayed(runner, delay);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
        });
    }
}
