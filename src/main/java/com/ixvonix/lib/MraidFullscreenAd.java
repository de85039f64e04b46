/*
 * Loads and shows an MRAID creative as a BidMachine fullscreen ad. load validates the mediation
 * params, can wrap the markup with the OM SDK measurer script, then on the UI thread builds an
 * MraidInterstitial with its MraidView and starts loading, sending failures to the callback. show
 * needs a loaded interstitial, registers it in MraidActivity.e by id and launches MraidActivity
 * with the id and type as extras. onDestroy tears down the measurer first when there is one and
 * destroys the interstitial in its completion callback. The measurer and interstitial fields are
 * shared across these calls, so load must run before show.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.iab.mraid.MraidActivity;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;
import io.bidmachine.measurer.MraidOMSDKAdMeasurer;
import io.bidmachine.unified.UnifiedFullscreenAd;
import io.bidmachine.unified.UnifiedFullscreenAdCallback;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;
import io.bidmachine.unified.UnifiedMediationParams;
import io.bidmachine.utils.BMError;

public final class MraidFullscreenAd extends UnifiedFullscreenAd {

    /**
     * Sent to MraidActivity as the InterstitialType extra; a null value makes show fail instead of
     * launching.
     */
    private final MraidType mraidType;

    /**
     * Set only when OM SDK is enabled for the loaded creative; while it is null, onDestroy
     * destroys the interstitial directly.
     */
    @Nullable
    private MraidOMSDKAdMeasurer mraidOMSDKAdMeasurer;
    /**
     * Assigned on the UI thread inside load and read by show and destroyMraidInterstitial; it
     * stays null until the view has been built.
     */
    @Nullable
    private MraidInterstitial mraidInterstitial;

    public MraidFullscreenAd(MraidType mraidType) {
        this.mraidType = mraidType;
    }

    @Override
    public void load(@NonNull final ContextProvider contextProvider,
                     @NonNull final UnifiedFullscreenAdCallback callback,
                     @NonNull UnifiedFullscreenAdRequestParams requestParams,
                     @NonNull UnifiedMediationParams mediationParams,
                     @NonNull NetworkAdUnit adUnit) throws Throwable {

        final MraidParams mraidParams = new MraidParams(mediationParams);
        // When the params are invalid, load returns here and nothing is built or assigned.
        if (!mraidParams.isValid(callback)) {
            return;
        }

        final Context applicationContext = contextProvider.getApplicationContext();
        final String creativeAdm;
        // With OM SDK on, the loaded markup is the copy with the measurer script injected, and
        // that same measurer later becomes the view's viewability adapter and goes to the
        // listener.
        if (mraidParams.omsdkEnabled) {
            mraidOMSDKAdMeasurer = new MraidOMSDKAdMeasurer();
            creativeAdm = mraidOMSDKAdMeasurer.injectMeasurerJS(mraidParams.creativeAdm);
        } else {
            creativeAdm = mraidParams.creativeAdm;
        }

        // Building and loading run on the UI thread, so load can return before the interstitial
        // field is set; exceptions there go to onAdLoadFailed and are not thrown from load.
        Utils.onUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MraidInterstitial interstitial = new MraidInterstitial();

                    MraidView.Builder builder = new MraidView.Builder(2);
                    builder.cacheControl = mraidParams.cacheControl;
                    builder.placeholderTimeoutSec = mraidParams.placeholderTimeoutSec;
                    builder.skipOffset = mraidParams.skipOffset;
                    builder.useNativeCloseButton = mraidParams.useNativeClose;

                    // The listener gets the measurer even when it is null because OM SDK is off.
                    interstitial.listener = new MraidInterstitialListener(applicationContext, callback, mraidOMSDKAdMeasurer);

                    builder.r1 = mraidParams.r1;
                    builder.r2 = mraidParams.r2;
                    builder.progressDuration = mraidParams.progressDuration;
                    builder.storeUrl = mraidParams.storeUrl;
                    builder.closeableViewStyle = mraidParams.closeableViewStyle;
                    builder.countDownStyle = mraidParams.countDownStyle;
                    builder.progressBarStyle = mraidParams.progressStyle;
                    builder.viewabilityAdapter = mraidOMSDKAdMeasurer;
                    // View events go to the interstitial's mraidViewListener, not straight to the
                    // ad callback.
                    builder.listener = interstitial.mraidViewListener;
                    interstitial.mraidView = new MraidView(applicationContext, builder);

                    // Stored before loading starts, so show and onDestroy can reach it even if the
                    // load fails later.
                    mraidInterstitial = interstitial;

                    MraidView mraidView = mraidInterstitial.mraidView;
                    // Guards the load call; a missing view turns into a load failure through the
                    // catch below.
                    if (mraidView == null) {
                        throw new IllegalStateException("MraidView not created (mraidView == null)");
                    }
                    mraidView.load(creativeAdm);

                } catch (Throwable throwable) {
                    Logger.log(throwable);
                    callback.onAdLoadFailed(BMError.throwable("Exception loading MRAID fullscreen object", throwable));
                }
            }
        });
    }

    @Override
    public void show(@NonNull ContextProvider contextProvider,
                     @NonNull UnifiedFullscreenAdCallback callback) throws Throwable {
        MraidInterstitial mraidInterstitial = this.mraidInterstitial;
        // Show goes ahead only when the interstitial exists, its loaded flag is set and it has a
        // view; otherwise the ad callback gets an internal error.
        if (mraidInterstitial != null && mraidInterstitial.loaded && mraidInterstitial.mraidView != null) {
            Context context = contextProvider.getContext();
            String errorMessage;
            // A null context or type is reported through the interstitial's onShowFailed with code
            // 2 after this chain, not through the callback.
            if (context == null) {
                errorMessage = "Context is null during showing MraidActivity";
                MraidLog.error("MraidActivity", "Context is null during showing MraidActivity", new Object[0]);
            } else if (mraidType == null) {
                errorMessage = "MraidType is null during showing MraidActivity";
                MraidLog.error("MraidActivity", "MraidType is null during showing MraidActivity", new Object[0]);
            } else {
                try {
                    // The activity finds the interstitial by the id in the intent, so the map
                    // entry must exist before the start.
                    MraidActivity.e.put(mraidInterstitial.id, mraidInterstitial);
                    int interstitialId = mraidInterstitial.id;
                    Intent intent = new Intent(context, MraidActivity.class);
                    intent.putExtra("InterstitialId", interstitialId);
                    intent.putExtra("InterstitialType", mraidType);
                    // NEW_TASK allows starting from a non-activity context; EXCLUDE_FROM_RECENTS
                    // keeps the ad out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivityWithSafeDk(context, intent);
                } catch (Throwable throwable) {
                    MraidLog.instance.logError("Exception during showing MraidActivity", throwable);
                    mraidInterstitial.onShowFailed(AdError.withCause("Exception during showing MraidActivity", throwable));
                    // Removes the entry added above so a failed launch leaves no registration
                    // behind.
                    Integer id = mraidInterstitial.id;
                    if (id != null) {
                        MraidActivity.e.remove(id);
                    }
                }
                // Success and caught failures both return here, which skips the onShowFailed call
                // below.
                return;
            }
            mraidInterstitial.onShowFailed(new AdError(2, errorMessage));
        } else {
            callback.onAdShowFailed(BMError.internal("MRAID fullscreen object is null or not ready"));
        }
    }

    @Override
    public void onDestroy() {
        // With a measurer, the interstitial is destroyed only once the measurer's destroy runs its
        // Runnable, while the field is cleared at once.
        if (mraidOMSDKAdMeasurer != null) {
            mraidOMSDKAdMeasurer.destroy(new Runnable() {
                @Override
                public void run() {
                    destroyMraidInterstitial();
                }
            });
            mraidOMSDKAdMeasurer = null;
        } else {
            destroyMraidInterstitial();
        }
    }

    /**
     * Clears the field after destroying, so a second call does nothing.
     */
    private void destroyMraidInterstitial() {
        if (mraidInterstitial != null) {
            mraidInterstitial.destroy();
            mraidInterstitial = null;
        }
    }

    // Reports the click to SafeDK before starting the activity.
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns after logging and nothing is started.
        if (intent == null) {
            return;
        }
        // The click is passed to BrandSafetyUtils with the tag "bolts" before the activity is
        // started.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
