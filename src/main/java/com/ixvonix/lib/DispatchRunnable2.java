/*
 * Holds a target and three arguments, all untyped, and when run forwards them to one call chosen
 * by classId, mostly static helpers in ad mediation SDKs. Cases 0 to 3 and the default pass the
 * four objects straight through in the order stored, while case 4 calls the listener instead and
 * feeds it two fields of the target. Arguments are only cast inside run, so a classId that does
 * not match the objects supplied fails with a ClassCastException when the runnable executes, not
 * when it is built.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.b.c;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * Runs one of several deferred calls; {@code classId} selects which one.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Values 0 to 4 pick a case; any other value falls to the default LevelPlayNativeAd call.
     */
    public final int classId;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The selector comes last, after the target and the three arguments.
     */
    public DispatchRunnable2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.classId = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                MediationServiceImpl.b((MediationServiceImpl) this.target, (c) this.first, (Long) this.second, (MaxAdListener) this.third);
                return;
            case 1:
                com.applovin.impl.mediation.g.i((com.applovin.impl.mediation.g) this.target, (ViewGroup) this.first, (Lifecycle) this.second, (Activity) this.third);
                return;
            case 2:
                com.applovin.impl.mediation.g.b((com.applovin.impl.mediation.g) this.target, (MaxAdapterResponseParameters) this.first, (MaxAdFormat) this.second, (Activity) this.third);
                return;
            case 3:
                com.chartboost.sdk.impl.d.b((Ad) this.target, (AdCallback) this.first, (String) this.second, (com.chartboost.sdk.impl.d) this.third);
                return;
            case 4: {
                si2.a eventTarget = (si2.a) this.target;
                si2 listener = (si2) this.first;
                ma2 info = (ma2) this.second;
                ii2 data = (ii2) this.third;
                // The first argument is invoked, and it receives the target's a and b fields ahead
                // of the info and data objects.
                listener.C(eventTarget.a, eventTarget.b, info, data);
                return;
            }
            default:
                LevelPlayNativeAd.f((LevelPlayNativeAd) this.target, (AdapterNativeAdData) this.first, (AdapterNativeAdViewBinder) this.second, (AdInfo) this.third);
                return;
        }
    }
}
