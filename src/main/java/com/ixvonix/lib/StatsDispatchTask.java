/*
 * Runnable that captures four long values at construction and, when run, passes them in the same
 * order to the owner's listener, which is read at run time rather than when the task is built.
 */
package com.ixvonix.lib;

public final class StatsDispatchTask implements Runnable {
    public final ReportSource owner;
    public final long valueA;
    public final long valueB;
    public final long valueC;
    public final long valueD;

    @Override
    public final void run() {
        owner.listener.onReport(valueA, valueB, valueC, valueD);
    }

    public StatsDispatchTask(ReportSource reportSource,
                             long valueA, long valueB, long valueC, long valueD) {
        this.owner = reportSource;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
    }
}
