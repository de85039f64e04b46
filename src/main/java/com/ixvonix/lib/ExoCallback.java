/*
 * Forwards each invoked object to one of two static helpers, together with the stored callback:
 * kind 0 picks the first helper, and any other kind picks the second.
 */
package com.ixvonix.lib;

import com.applovin.exoplayer2.a.b;

public final class ExoCallback implements com.applovin.exoplayer2.l.p.a {
    public final int kind;
    public final b.a callback;

    public ExoCallback(b.a callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                com.applovin.exoplayer2.a.a.c0(callback, (b) obj);
                return;
            default:
                com.applovin.exoplayer2.a.a.Q(callback, (b) obj);
                return;
        }
    }
}
