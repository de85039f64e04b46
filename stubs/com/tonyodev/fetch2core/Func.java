package com.tonyodev.fetch2core;

/** Stand-in for Fetch2's result callback (see com.tonyodev.fetch2.Fetch). */
public interface Func<R> {
    void call(R result);
}
