/*
 * Packs one of eleven ad SDK callback invocations into a Runnable, so a caller can hand it to a
 * handler or executor and have the chosen static call run later with the stored objects. The
 * constructor only stores the three objects and the selector, and nothing is checked at that
 * point. When run executes, the switch casts the objects to the types the selected branch needs
 * and passes them on.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.mediation.d.b;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;

import io.bidmachine.AdsFormat;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.pubnative.lite.sdk.utils.URLValidator;

/**
 * Runs one of several ad SDK callbacks; {@code type} selects which.
 */
public final class CallbackRunnable3 implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Takes the selector last, unlike the field order. Callers must pass objects whose runtime
     * types match the branch that selector picks, because a mismatch only surfaces as a
     * ClassCastException when run executes.
     */
    public CallbackRunnable3(Object target, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Each branch casts the three stored objects and forwards them to one static method.
        // Values 0 to 9 each have their own branch, and every other value, negatives included,
        // reaches the default.
        switch (this.type) {
            case 0:
                b.a((b) this.target, (com.applovin.impl.mediation.b.h) this.arg1,
                        (com.applovin.impl.mediation.b.g.a) this.arg2);
                break;
            case 1:
                com.applovin.impl.mediation.g.a((com.applovin.impl.mediation.g) this.target,
                        (MaxAdapterResponseParameters) this.arg1, (Activity) this.arg2);
                break;
            case 2:
                com.applovin.impl.sdk.utils.m.y((AppLovinAdViewEventListener) this.target, (AppLovinAd) this.arg1,
                        (AppLovinAdView) this.arg2);
                break;
            case 3:
                com.applovin.impl.sdk.utils.m.z((MaxAdReviewListener) this.target, (String) this.arg1, (MaxAd) this.arg2);
                break;
            case 4:
                com.chartboost.sdk.impl.d.a((AdCallback) this.target, (Ad) this.arg1, (String) this.arg2);
                break;
            case 5:
                Threads.a((AtomicReference) this.target, (Supplier) this.arg1, (AtomicBoolean) this.arg2);
                break;
            case 6:
                MraidPresenterImpl.a((MraidPresenterImpl) this.target, (View) this.arg1, (Context) this.arg2);
                break;
            case 7:
                LoadOperationState.b((LoadOperationState) this.target, (UnityAds.UnityAdsLoadError) this.arg1, (String) this.arg2);
                break;
            case 8:
                BaseAdLoader$assetDownloadListener$1.a((DownloadRequest) this.target, (BaseAdLoader) this.arg1, (AssetDownloadListener.DownloadError) this.arg2);
                break;
            case 9: {
                BidMachineHelper.Loader loader = (BidMachineHelper.Loader) this.target;
                BidMachineHelper.Listener listener = (BidMachineHelper.Listener) this.arg1;
                // The listener comes from arg1 and the format from arg2, but load takes the format
                // before the listener, so the two are swapped in this call.
                BidMachineHelper.Loader.load(loader, (AdsFormat) this.arg2, listener);
                break;
            }
            default:
                // The default treats target as the string argument, arg1 as the Handler and arg2
                // as the listener.
                URLValidator.a((String) this.target, (Handler) this.arg1, (URLValidator.URLValidatorListener) this.arg2);
                break;
        }
    }
}
