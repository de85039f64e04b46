/*
 * Packs a target and three arguments into one Runnable, and kind selects which of three calls run
 * makes, so one class serves several deferred calls. Kind 1 takes an index and period id from a
 * Pair and forwards them, with the event info and request params, to the listener of the
 * forwarder's outer source. Kind 0 and all other values pass the arguments to static methods of
 * SDK classes. Each kind expects its arguments in fixed types, and a mismatch throws
 * ClassCastException when run.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.smaato.sdk.core.linkhandler.LinkHandler;

public final class DispatchRunnable5 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DispatchRunnable5(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.mediation.g.l((com.applovin.impl.mediation.g) this.target, (ViewGroup) this.arg1, (Lifecycle) this.arg2, (Activity) this.arg3);
                return;
            case 1:
                EventSource.Forwarder forwarder = (EventSource.Forwarder) this.target;
                Pair pair = (Pair) this.arg1;
                EventInfo eventInfo = (EventInfo) this.arg2;
                AdRequestParams adRequestParams = (AdRequestParams) this.arg3;
                forwarder.outer.listener.onEvent((Integer) pair.first, (PeriodSource.PeriodId) pair.second, eventInfo, adRequestParams);
                return;
            default:
                LinkHandler.b((LinkHandler) this.target, (String) this.arg1, (Runnable) this.arg2, (Runnable) this.arg3);
                return;
        }
    }
}
