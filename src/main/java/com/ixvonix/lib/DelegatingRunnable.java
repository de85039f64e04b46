/*
 * Packs one deferred call into a Runnable: a numeric type picks which static helper to invoke, and
 * run casts target and argument to that helper's two parameter types. Instances cannot change
 * after construction, so one can be handed to another thread or handler and run later. The caller
 * must pair the type with objects of the matching classes, because each cast is checked only when
 * run executes. Types 0 to 24 each have their own branch, and any other value falls through to the
 * last helper.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amazon.device.ads.DTBAdMRAIDBannerController;
import com.applovin.impl.privacy.a.c;
import com.applovin.impl.sdk.ad_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.controllers.a$e;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.mobilefuse.sdk.MobileFuseOmniAd;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Intents;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.BannerAd;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.persistence.FilePreferences;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import net.pubnative.lite.sdk.viewability.ViewabilityManager;

/**
 * Each instance captures a single call, so running it twice repeats that call with the same two
 * objects.
 */
public final class DelegatingRunnable implements Runnable {
    /**
     * Selects the branch in run; values outside 0 to 24, including negatives, reach the default
     * branch.
     */
    public final int type;

    /**
     * First operand of the selected call, usually the object the helper acts on; it is cast per
     * branch, so a mismatched class throws ClassCastException only when run executes.
     */
    public final Object target;

    /**
     * Second operand passed along with target; depending on type it may be a view, activity,
     * error, latch or other value.
     */
    public final Object argument;

    /**
     * Dispatches on type once and returns; nothing is caught, so any exception from a helper or
     * cast propagates to whatever thread or executor runs this task.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                DTBAdMRAIDBannerController.g((DTBAdMRAIDBannerController) this.target, (View) this.argument);
                return;
            case 1:
                com.applovin.exoplayer2.l.w.a((com.applovin.exoplayer2.l.w) this.target,
                        (com.applovin.exoplayer2.l.w.b) this.argument);
                return;
            case 2:
                com.applovin.exoplayer2.m.n.a.d((com.applovin.exoplayer2.m.n.a) this.target, (Exception) this.argument);
                return;
            case 3:
                c.h((c) this.target, (Activity) this.argument);
                return;
            case 4:
                ad_2.b((ad_2) this.target, (WeakReference) this.argument);
                return;
            case 5:
                com.applovin.impl.sdk.m.b((com.applovin.impl.sdk.m) this.target, (Activity) this.argument);
                return;
            case 6:
                com.applovin.impl.sdk.nativeAd.e.a((com.applovin.impl.sdk.nativeAd.e) this.target,
                        (AppLovinNativeAdImpl) this.argument);
                return;
            case 7:
                com.applovin.impl.sdk.utils.m.q((AppLovinAdDisplayListener) this.target, (AppLovinAd) this.argument);
                return;
            case 8:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.target, (AppLovinAd) this.argument);
                return;
            case 9:
                com.chartboost.sdk.impl.m9.c((RewardedCallback) this.target, (Rewarded) this.argument);
                return;
            case 10:
                // This dispatch type always fails with a NullPointerException.
                throw null;
            case 11:
                {
                    // Reads the current network type while holding the observer's lock, so the
                    // read is ordered against concurrent updates, and notifies the listener only
                    // after releasing it, so listener code never runs under the lock.
                    NetworkTypeObserver observer = (NetworkTypeObserver) this.target;
                    NetworkTypeObserver.Listener listener = (NetworkTypeObserver.Listener) this.argument;
                    int networkType;
                    synchronized (observer.networkTypeLock) {
                        networkType = observer.networkType;
                    }
                    listener.onNetworkTypeChanged(networkType);
                    return;
                }
            case 12:
                com.inmobi.ads.controllers.a.b((com.inmobi.ads.controllers.a) this.target, (com.inmobi.media.la) this.argument);
                return;
            case 13:
                a$e.a((com.inmobi.media.p7) this.target, (com.inmobi.ads.controllers.a) this.argument);
                return;
            case 14:
                com.inmobi.ads.controllers.e.l((com.inmobi.ads.controllers.e) this.target, (InMobiAdRequestStatus) this.argument);
                return;
            case 15:
                IronSourceThreadManager.b((Runnable) this.target, (CountDownLatch) this.argument);
                return;
            case 16:
                com.ironsource.mediationsdk.testSuite.a.c((com.ironsource.mediationsdk.testSuite.a) this.target,
                        (TestSuiteActivity) this.argument);
                return;
            case 17:
                MobileFuseOmniAd.i((MobileFuseOmniAd) this.target, (MobileFuseOmniAd.Position) this.argument);
                return;
            case 18:
                SmaatoSdkRepository.j((Consumer) this.target, (Exception) this.argument);
                return;
            case 19:
                // A null context or intent passes these casts and reaches the helper unchanged, as
                // with every branch here.
                Intents.a((Context) this.target, (Intent) this.argument);
                return;
            case 20:
                EventListenerNotifications.l((EventListenerNotifications) this.target, (InterstitialRequestError) this.argument);
                return;
            case 21:
                NativeAdRepository.r((ImageView) this.target, (Bitmap) this.argument);
                return;
            case 22:
                ShowOperationState.a((ShowOperationState) this.target, (UnityAds.UnityAdsShowCompletionState) this.argument);
                return;
            case 23:
                BannerAd.c((BannerAd) this.target, (VungleError) this.argument);
                return;
            case 24:
                FilePreferences.a((FilePreferences) this.target, (Serializable) this.argument);
                return;
            default:
                // Reached by any type not listed above, so an unexpected type value ends here and
                // may then fail these casts with ClassCastException.
                ViewabilityManager.a((ViewabilityManager) this.target, (Application) this.argument);
                return;
        }
    }

    /**
     * The type comes first here, while the four-field dispatch runnable takes its type last.
     */
    public DelegatingRunnable(int i, Object target, Object argument) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }
}
