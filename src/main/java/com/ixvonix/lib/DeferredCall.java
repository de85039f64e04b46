/*
 * A Runnable that holds the arguments for one of two AppLovin SDK calls and makes that call when
 * run, so the call can be handed to anything that runs Runnables.
 */
package com.ixvonix.lib;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.Map;

public final class DeferredCall implements Runnable {

    /**
     * Set by the constructor that was used: 0 for the EventServiceImpl form and 1 for the
     * MaxNativeAdListener form.
     */
    public final int kind;
    public final Object target;
    /**
     * target, second and third follow each constructor's parameter order, so their types depend on
     * kind.
     */
    public final Object second;
    public final Object third;
    /**
     * Passed unchanged as the boolean argument of whichever call run makes.
     */
    public final boolean flag;

    public DeferredCall(EventServiceImpl eventServiceImpl, com.applovin.impl.sdk.s sVar, Map map, boolean z) {
        this.kind = 0;
        this.target = eventServiceImpl;
        this.second = sVar;
        this.third = map;
        this.flag = z;
    }

    public DeferredCall(boolean z, MaxNativeAdListener maxNativeAdListener, MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        this.kind = 1;
        this.flag = z;
        this.target = maxNativeAdListener;
        this.second = maxNativeAdView;
        this.third = maxAd;
    }

    @Override
    public final void run() {
        // Each branch casts the stored objects back to the types its constructor received; kind 1
        // reaches the default branch.
        switch (this.kind) {
            case 0:
                EventServiceImpl.a((EventServiceImpl) this.target, (com.applovin.impl.sdk.s) this.second, (Map) this.third, this.flag);
                return;
            default:
                com.applovin.impl.sdk.utils.m.S(this.flag, (MaxNativeAdListener) this.target, (MaxNativeAdView) this.second, (MaxAd) this.third);
                return;
        }
    }
}
