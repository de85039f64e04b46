/*
 * Defers one of two static calls on a stored target, selected by caseId.
 */
package com.ixvonix.lib;

public final class SdkTaskRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    public SdkTaskRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // 0 passes target to n.j and any other value to o.a; a target of the wrong class fails the
        // cast.
        switch (this.caseId) {
            case 0:
                com.applovin.impl.sdk.n.j((com.applovin.impl.sdk.n) this.target);
                return;
            default:
                com.applovin.impl.sdk.o.a((com.applovin.impl.sdk.o) this.target);
                return;
        }
    }
}
