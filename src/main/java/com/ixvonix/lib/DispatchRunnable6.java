/*
 * Packs three arguments and a kind code into one Runnable, so a single class can carry any of ten
 * different deferred calls. When run, the kind picks a case, which casts the three stored objects
 * to the types that call expects and passes them on.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.d_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DispatchRunnable6 implements Runnable {
    /**
     * Selects the case in run; 0 to 8 each pick their own call and any other value falls to the
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * The three arguments must match the types the chosen case casts them to, or run throws
     * ClassCastException.
     */
    public final Object third;

    public DispatchRunnable6(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.exoplayer2.m.n.a.i((com.applovin.exoplayer2.m.n.a) this.first,
                        (com.applovin.exoplayer2.v) this.second, (com.applovin.exoplayer2.c.h) this.third);
                break;
            case 1:
                MaxAdViewImpl.k((MaxAdViewImpl) this.first, (com.applovin.impl.mediation.ads.a.a_2) this.second, (d_2.a) this.third);
                break;
            case 2:
                com.applovin.impl.sdk.ae.b((com.applovin.impl.sdk.ae) this.first, (com.applovin.impl.sdk.network.i) this.second,
                        (AppLovinPostbackListener) this.third);
                break;
            case 3:
                com.applovin.impl.sdk.utils.l.f((com.applovin.impl.sdk.n) this.first, (Bitmap) this.second, (ImageView) this.third);
                break;
            case 4:
                com.applovin.impl.sdk.utils.m.n((AppLovinAdRewardListener) this.first, (AppLovinAd) this.second, (Map) this.third);
                break;
            case 5:
                ((PeriodQueue) this.first).collector.updateQueueInfo(((com.google.common.collect.f.a) this.second).e(), (SourceInfo.PeriodId) this.third);
                break;
            case 6:
                SourceList.ForwardingListener forwardingListener = (SourceList.ForwardingListener) this.first;
                Pair pair = (Pair) this.second;
                Exception exc = (Exception) this.third;
                // The pair's first element is cast to Integer and its second to
                // SourceInfo.PeriodId; both go to the event listener's session error callback
                // together with the exception.
                forwardingListener.this$0.eventListener.onSessionError((Integer) pair.first, (SourceInfo.PeriodId) pair.second, exc);
                break;
            case 7:
                ((com.inmobi.media.f2.b) null)
                        .a((com.inmobi.media.d2) this.first, (com.inmobi.media.f2.b) this.second, (Handler) this.third);
                break;
            case 8:
                com.inmobi.media.r5.e((com.inmobi.media.r5) this.first, (String) this.second, (String) this.third);
                break;
            default:
                // Covers kind 9 and any value outside 0 to 8.
                com.inmobi.media.v1.a((View) this.first, (Canvas) this.second, (CountDownLatch) this.third);
                break;
        }
    }
}
