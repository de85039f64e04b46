/*
 * Shared base for the hint store screens. It sets up the billing and hint-reward view models,
 * sends store buttons either to a purchase or to a rewarded ad, and turns ads watched and hint
 * packs bought into hint grants through onHintsGranted. Subclasses supply the analytics screen
 * names, the price callback and the UI; onCreate builds the view models and registers the
 * observers before it calls initUi. There are two ad paths, requestHintReward through
 * RewardAdHelper and requestHintAd through AdHelper2, and both poll with a timer when no ad is
 * ready yet. The isResumed flag, set in onResume and cleared in onPause, lets those timers give up
 * once the screen is left, and onDestroy cancels them.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdHelper2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdType;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.AppMonetizationHelper;
import com.ixvonix.lib.BadgeListViewModelFactory;
import com.ixvonix.lib.BillingPreferences;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.ClickRouter;
import com.ixvonix.lib.HintCounterHolder;
import com.ixvonix.lib.HintRewardViewModel;
import com.ixvonix.lib.ModuleFlags;
import com.ixvonix.lib.ProductDetails;
import com.ixvonix.lib.PurchaseInfo;
import com.ixvonix.lib.RewardAdHelper;
import com.ixvonix.lib.RewardMerchandise;
import com.ixvonix.lib.SkuRepository;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseHintStoreActivity extends BaseActivity {

    /**
     * Ad placements for the hint ads, read once when the class loads. The AdHelper2 path and
     * HintAdDecisionListener both use this list.
     */
    public static final List<AdType> adLocations = AppMonetizationHelper.getAdPlacements("ad_location_hint");
    /**
     * Read once when the class loads; getPromotionIntent checks it before any other flag.
     */
    public static boolean halloweenPromotion = FirebaseRemoteConfigManager.Companion.getInstance().isHalloweenPromotionEnabled();
    /**
     * The Halloween store's trial layout (a scrolling strip of pictures over the plans); this build
     * shows the regular one.
     */
    public static final boolean isTestMode = false;
    /** The hint store's layout under test, as the fetched settings gave it ("" until then). */
    public static String hintStoreConfig = "";

    /**
     * Created in onCreate and null before it, so the request and purchase methods must not run
     * earlier.
     */
    public HintRewardViewModel hintRewardViewModel;
    /**
     * Store prices by sku, filled by the price observer. finish and onDestroy clear it and set it
     * to null, which is why the observer checks it for null.
     */
    public HashMap<String, ProductDetails> skuDetailsMap;
    public BillingViewModel billingViewModel;

    /**
     * Both premium flags are taken when the activity object is built, and nothing in this class
     * refreshes them after a purchase.
     */
    public boolean hasSubscription = BillingPreferences.isSubscribed();
    /**
     * True when any purchased sku is one of the seven listed, not only the unlimited-hint ones;
     * hasPremiumAccess treats it the same as a subscription.
     */
    public boolean hasUnlimitedProduct = !java.util.Collections.disjoint(BillingPreferences.getPurchasedSkus(), java.util.Arrays.asList(new String[]{"1.99usd_12hints", "5.99usd_50hints", "9.99usd_unlimitedhints", "4.99usd_unlimitedhints", "6.99_remove_ads", "1.99_unlock_event_pics", "1.99_unlock_card_event_pics"}));

    public abstract String getFromScreen();

    public abstract String getScreenName();

    /**
     * Called with the full price map each time the billing view model publishes prices, which is
     * after initUi.
     */
    public abstract SkuDetailsCallback getSkuDetailsCallback();

    /**
     * Called at the end of onCreate, once both view models and skuDetailsMap exist.
     */
    public abstract void initUi();

    /**
     * Receives the hint count from a rewarded ad, or from a hint pack bought (merchandise count
     * times quantity).
     */
    public abstract void onHintsGranted(int hints);

    /**
     * Hook that runs right after an ad request has shown an ad or started waiting for one, not
     * after the ad ends; empty by default.
     */
    public void onFlowFinished() {
    }

    /**
     * Hook that runs when an ad attempt ends: the ad was shown, the wait timed out, the screen
     * left the foreground, the ad was closed, or the activity was destroyed.
     */
    public void onAdFinished() {
    }

    public final boolean hasPremiumAccess() {
        return hasUnlimitedProduct || hasSubscription;
    }

    /**
     * Opens the link in whatever app handles a view intent. When no such app exists, a toast is
     * shown and nothing is thrown.
     */
    public final void openUrl(final String url) {
        try {
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
        } catch (final ActivityNotFoundException anfe) {
            ToastHelper.Companion.makeText(this, R.string.toast_message_no_browser, 0).show();
        }
    }

    /**
     * Set in onResume and cleared in onPause. The wait timers check it on each tick so that no ad
     * is shown after the screen has been left.
     */
    public boolean isResumed = false;
    /**
     * Set by onRewarded and consumed by onAdClosed, so a result is returned only when the ad that
     * closed had paid out.
     */
    public boolean awaitingReward = false;
    /**
     * Holds the latest timer started by requestHintAd so that onDestroy can cancel it.
     */
    public CountDownTimer rewardTimer;
    // Polls every 700 ms for up to 7 s until the rewarded ad becomes ready
    public final CountDownTimer adWaitTimer = new CountDownTimer(7000, 700) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Leaving the screen ends the wait at the next tick without showing anything.
            if (!isResumed) {
                onAdFinished();
                cancel();
            } else if (RewardAdHelper.isReady("hint")) {
                RewardAdHelper.show(null, "hint", true);
                Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                Analytics.Companion.logAdShown("hint");
                onAdFinished();
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // On the final check a missing ad ends in a toast and an error event; in every branch
            // onAdFinished runs and the timer stops.
            if (!isResumed) {
                onAdFinished();
                cancel();
                return;
            }
            if (RewardAdHelper.isReady("hint")) {
                RewardAdHelper.show(null, "hint", true);
                Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                Analytics.Companion.logAdShown("hint");
            } else {
                ToastHelper.Companion.makeText(BaseHintStoreActivity.this, R.string.toast_message_reward_fail, 0).show();
                Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
            }
            onAdFinished();
            cancel();
        }
    };

    /**
     * Shows a rewarded ad through RewardAdHelper for a hint reward. If one is ready, the listener
     * is attached and the ad is shown at once. Otherwise a load starts and adWaitTimer waits for
     * the ad. Users who already have unlimited hints get a toast, and nothing is loaded.
     */
    public final void requestHintReward(final RewardMerchandise merchandiseInfo) {
        if (billingViewModel.hasUnlimitedHints()) {
            ToastHelper.Companion.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show();
            return;
        }
        final AdManager.AdCallback2 callback = new AdManager.AdCallback2() {
            @Override
            public void onAdLoaded(Object sender) {
                // Shows the ad as soon as the listener is told it has loaded, even while
                // adWaitTimer is still polling.
                RewardAdHelper.show(null, "hint", true);
                Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                Analytics.Companion.logAdShown("hint");
            }

            @Override
            public void onAdClosed() {
                // Runs on every close; only a close that follows a reward can return a result.
                BaseHintStoreActivity.this.onAdFinished();
                if (awaitingReward) {
                    awaitingReward = false;
                    // With immediate_result true, the caller gets RESULT_OK carrying make_reward
                    // and the merchandise, and this screen closes; otherwise the screen stays
                    // open.
                    if (getIntent().getBooleanExtra("immediate_result", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("make_reward", true);
                        intent.putExtra("merchandise_info", merchandiseInfo.merchandise);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onRewarded(int errorCode, String errorMessage) {
                // The hints are added here, before the close; the close handler reads this flag.
                awaitingReward = true;
                // The count comes from HintCounterHolder, not from the merchandise, so every
                // rewarded ad grants the same number.
                int hintCount = HintCounterHolder.rewardHintCount;
                hintRewardViewModel.addHints(hintCount);
                onHintsGranted(hintCount);
            }
        };

        RewardAdHelper on = RewardAdHelper.INSTANCE;
        if (RewardAdHelper.isReady("hint")) {
            // The listener is attached before show so that callbacks from this showing reach it.
            RewardAdHelper.setListener(callback, "hint", false);
            RewardAdHelper.show(null, "hint", true);
            Analytics.Companion.logEvent("RewardVideo_HintStore_show");
            Analytics.Companion.logAdShown("hint");
        } else {
            // Starts the load and attaches the listener; the timer then shows the ad once it is
            // ready.
            on.load(this, "hint", false, true);
            RewardAdHelper.setListener(callback, "hint", false);
            adWaitTimer.start();
        }
        // Called right away, whether the ad was shown or is still loading.
        onFlowFinished();
    }

    /**
     * Same flow as requestHintReward, but through AdHelper2 and the adLocations list, with
     * analytics for the request result, show, finish and close. Each call that has to wait puts a
     * new timer into rewardTimer.
     */
    public final void requestHintAd(final RewardMerchandise merchandiseInfo) {
        if (billingViewModel.hasUnlimitedHints()) {
            ToastHelper.Companion.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show();
            return;
        }

        final AdManager.AdCallback2 callback = new AdManager.AdCallback2() {
            @Override
            public void onAdFailed(String errorMessage) {
                // Only logs the failure. The wait timer keeps polling until it runs out and then
                // shows the fail toast.
                Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("result", "fail", "adType", "admob"), "RV_Hint_Request");
            }

            @Override
            public void onAdLoaded(Object sender) {
                // A successful load resets the hint skip count, as a show does below.
                AdPrefs.resetSkipCount("ad_hint");
                Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                Bundle bundle = new Bundle();
                bundle.putString("result", "success");
                bundle.putString("adType", "admob");
                Analytics.Companion.logEventWithParams(bundle, "RV_Hint_Request");
            }

            @Override
            public void onAdClosed() {
                BaseHintStoreActivity.this.onAdFinished();
                if (awaitingReward) {
                    awaitingReward = false;
                    if (getIntent().getBooleanExtra("immediate_result", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("make_reward", true);
                        intent.putExtra("merchandise_info", merchandiseInfo.merchandise);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    // Close events are split by whether a reward came first:
                    // RV_Hint_Close_Rewarded or RV_Hint_Close_No_Rewarded.
                    Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Close_Rewarded");
                } else {
                    Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Close_No_Rewarded");
                }
            }

            @Override
            public void onRewarded(int errorCode, String errorMessage) {
                awaitingReward = true;
                int hintCount = HintCounterHolder.rewardHintCount;
                hintRewardViewModel.addHints(hintCount);
                onHintsGranted(hintCount);
                Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Finish");
            }

            @Override
            public void onAdShown() {
                Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("adType", "admob"), "RV_Hint_Show");
            }
        };

        List<AdType> adPlacements = adLocations;
        // When AdHelper2 reports an ad loaded for these placements, it is shown now; otherwise a
        // load starts and the timer polls.
        if (AdHelper2.isAdLoaded(this, adPlacements)) {
            AdHelper2.showAd(this, "hint", adLocations, callback);
            AdPrefs.resetSkipCount("ad_hint");
            Analytics.Companion.logEvent("RewardVideo_HintStore_show");
            Analytics.Companion.logAdShown("hint");
        } else {
            AdHelper2.loadAd(this, "hint", adLocations, true);
            // Polls every 700 ms for up to 7 s until the ad is loaded
            rewardTimer = new CountDownTimer(7000, 700) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isResumed) {
                        onAdFinished();
                        cancel();
                    } else {
                        BaseHintStoreActivity baseHintStoreActivity = BaseHintStoreActivity.this;
                        List<AdType> adPlacements2 = adLocations;
                        if (AdHelper2.isAdLoaded(baseHintStoreActivity, adPlacements2)) {
                            AdHelper2.showAd(BaseHintStoreActivity.this, "hint", adLocations, callback);
                            AdPrefs.resetSkipCount("ad_hint");
                            Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                            Analytics.Companion.logAdShown("hint");
                            onAdFinished();
                            cancel();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (!isResumed) {
                        onAdFinished();
                        cancel();
                        return;
                    }
                    BaseHintStoreActivity baseHintStoreActivity = BaseHintStoreActivity.this;
                    List<AdType> adPlacements2 = adLocations;
                    if (AdHelper2.isAdLoaded(baseHintStoreActivity, adPlacements2)) {
                        AdHelper2.showAd(BaseHintStoreActivity.this, "hint", adLocations, callback);
                        AdPrefs.resetSkipCount("ad_hint");
                        Analytics.Companion.logEvent("RewardVideo_HintStore_show");
                        Analytics.Companion.logAdShown("hint");
                    } else {
                        ToastHelper.Companion.makeText(BaseHintStoreActivity.this, R.string.toast_message_reward_fail, 0).show();
                        Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate");
                    }
                    onAdFinished();
                    cancel();
                }
            }.start();
        }
        onFlowFinished();
    }

    /**
     * Starts a store purchase only when both sku and type are non-empty; otherwise it does
     * nothing. A subscription sku is refused with a toast when the user is already subscribed, and
     * an unlimited-hints sku is refused when unlimited hints are owned. Any other sku goes
     * straight to the billing flow.
     */
    public final void launchPurchase(final PurchaseInfo purchaseInfo) {
        purchaseInfo.toString();
        if (!TextUtils.isEmpty(purchaseInfo.skuId) && !TextUtils.isEmpty(purchaseInfo.type)) {
            String sku = purchaseInfo.skuId;
            String type = purchaseInfo.type;
            if (SkuRepository.getSubscriptionSkus().contains(sku)) {
                if (billingViewModel.isSubscribed()) {
                    ToastHelper.Companion.makeText(this, R.string.toast_message_already_subscribe, 0).show();
                    return;
                }
            } else if (SkuRepository.isUnlimitedHintsSku(sku)) {
                if (billingViewModel.hasUnlimitedHints()) {
                    ToastHelper.Companion.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show();
                    return;
                }
            }

            billingViewModel.launchPurchase(this, sku, type);
            // Set once the billing flow is launched; the next onResume clears it.
            purchaseInProgress = true;
        }
    }

    public boolean purchaseInProgress = false;


    @Override
    public void finish() {
        // After the normal finish, the price map is also dropped, so the price observer ignores
        // any late updates.
        super.finish();
        if (skuDetailsMap != null) {
            skuDetailsMap.clear();
        }
        skuDetailsMap = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Screen sizes large and above count as tablets; the mask picks the size bits out of
        // screenLayout.
        boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // True on API 26 and 27, where the requested orientation is left alone.
        boolean isOreo = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
        // Portrait is forced only on screens smaller than large that are not on API 26 or 27.
        if (!isTablet && !isOreo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final String from = getFromScreen();

        // The event name is the screen name plus _onCreate; the from parameter is omitted when
        // getFromScreen returns null.
        Analytics.Companion.logEventWithParams(from == null ? null : BundleUtils.bundleOf("from", from), getScreenName() + "_onCreate");

        Application application = getApplication();
        // The hint view model comes from a custom factory, and the billing one from the default
        // provider below.
        hintRewardViewModel = ViewModelProviders.of(this, new BadgeListViewModelFactory(application, 1)).get(HintRewardViewModel.class);
        skuDetailsMap = new HashMap<>();

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        billingViewModel = viewModelProvider.get(BillingViewModel.class);

        // LiveData observers receive values only once the activity is started, which is after
        // initUi has run here.
        billingViewModel.productDetailsMap.observe(this, prices -> {
            // The store's prices replace the defaults that initUi shows.
            if (skuDetailsMap != null && prices != null) {
                skuDetailsMap.putAll(prices);
                getSkuDetailsCallback().onSkuDetails(prices);
            }
        });
        billingViewModel.purchaseLiveData.observe(this, purchase -> {
            // The purchase is already granted; hints bought are shown like hints earned.
            for (String sku : purchase.getSkus()) {
                Merchandise merchandise = AppMonetizationHelper.getMerchandise(sku);
                if (merchandise != null && ("1.99usd_12hints".equals(sku) || "5.99usd_50hints".equals(sku))) {
                    onHintsGranted(merchandise.count * purchase.getQuantity());
                }
            }
        });
        // Every purchase error shows the same retry toast; the message itself is not displayed.
        billingViewModel.purchaseErrorData.observe(this, message ->
                ToastHelper.Companion.makeText(this, R.string.toast_message_fail_try_again, 0).show());

        // Runs last so that subclasses can use both view models and the price map.
        initUi();
    }

    @Override
    public final void onDestroy() {
        // Clears the prices, stops both wait timers so that they cannot show an ad for a destroyed
        // screen, and ends any ad attempt through onAdFinished.
        super.onDestroy();
        if (skuDetailsMap != null) {
            skuDetailsMap.clear();
        }
        skuDetailsMap = null;
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        adWaitTimer.cancel();
        onAdFinished();
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;

        // Adds the fullscreen and stable-layout flags to the current system UI flags on every
        // resume.
        final View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        // Any resume, including the return from a billing screen, clears the flag.
        purchaseInProgress = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending wait timers see this on their next tick and stop without showing an ad.
        isResumed = false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Each touch is passed to DetectTouchUtils before normal dispatch, and the normal result
        // is returned.
        DetectTouchUtils.activityOnTouch("bolts", ev);
        return super.dispatchTouchEvent(ev);
    }

    public final void reportCancelClick() {
        // Logs btn_text cancel under the screen name plus _onClick, for example HintStore_onClick
        // for a screen named HintStore.
        Analytics.Companion.logEventWithParams(BundleUtils.bundleOf("btn_text", "cancel"), getScreenName() + "_onClick");
    }

    /**
     * Binds a store button. A null view is skipped, an empty sku gets a default Merchandise, and a
     * sku whose lookup returns null leaves the view with no tag and no click listener. The tag
     * holds a PurchaseInfo when makePurchase is set and a RewardMerchandise otherwise, and
     * ClickRouter handles the click.
     */
    public final void bindPurchaseButton(View itemView, final String sku, final String type) {
        if (itemView == null) {
            return;
        }

        Merchandise merchandiseInfo = null;
        if (TextUtils.isEmpty(sku)) {
            merchandiseInfo = new Merchandise(1, 1, false);
        } else {
            merchandiseInfo = AppMonetizationHelper.getMerchandise(sku);
        }

        if (merchandiseInfo == null) {
            return;
        }

        if (merchandiseInfo.makePurchase) {
            itemView.setTag(new PurchaseInfo(sku, type, merchandiseInfo));
        } else {
            itemView.setTag(new RewardMerchandise(merchandiseInfo));
        }

        itemView.setOnClickListener(new ClickRouter(this, sku, merchandiseInfo, 0));
    }

    /**
     * Static helpers for the promotion store screens: the price text and the intent that opens the
     * right store.
     */
    public static final class PromotionStoreHelper {
        /**
         * Picks the original yearly price string for fourteen currencies. A null code is treated
         * as USD, and any other code not listed also falls back to the USD string.
         */
        public static String getOriginalPriceText(BaseHintStoreActivity baseHintStoreActivity, String currencyCode) {
            String price_text = "";
            if (currencyCode == null) {
                currencyCode = "USD";
            }
            switch (currencyCode) {
                case "USD":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_USD);
                    break;
                case "BRL":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_BRL);
                    break;
                case "RUB":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_RUB);
                    break;
                case "CAD":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_CAD);

                    break;
                case "EUR":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_EUR);
                    break;
                case "GBP":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_GBP);
                    break;
                case "CHF":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_CHF);
                    break;
                case "INR":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_INR);
                    break;
                case "AUD":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_AUD);
                    break;
                case "KRW":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_KRW);
                    break;
                case "JPY":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_JPY);
                    break;
                case "SEK":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_SEK);
                    break;
                case "SAR":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_SAR);
                    break;
                case "AED":
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_AED);
                    break;
                default:
                    price_text = baseHintStoreActivity.getString(R.string.promotion_store_year_subscription_original_price_USD);
                    break;
            }
            return price_text;
        }

        /**
         * Formats in the device locale with the given currency; for example, EUR and 29.99 in a US
         * English locale gives €29.99. An unknown or null code, or a null price, throws inside the
         * try, and the empty string is returned.
         */
        public static String formatPrice(String currencyCode, Float yearlyPrice) {
            String value = "";
            try {
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(Currency.getInstance(currencyCode));
                value = format.format(yearlyPrice);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return value;
        }

        /**
         * The promotion flag wins first. Otherwise, with the store module flag on, users whose
         * misc_prefs has prefGrantUnlimitedHints set go to HalloweenPromotionActivity and others
         * go to HalloweenPromotionStoreActivity. Failing both, the regular hint store opens with
         * immediate_result false, so a reward does not close it.
         */
        public static Intent getPromotionIntent(Context context) {
            Intent intent;
            if (halloweenPromotion) {
                intent = new Intent(context, HalloweenPromotionStoreActivity.class);
            } else if (ModuleFlags.halloweenStore) {
                SharedPreferences settings = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                if (settings.getBoolean("prefGrantUnlimitedHints", false)) {
                    intent = new Intent(context, HalloweenPromotionActivity.class);
                } else {
                    intent = new Intent(context, HalloweenPromotionStoreActivity.class);
                }
            } else {
                intent = new Intent(context, HintsStoreActivity.class).putExtra("immediate_result", false);
            }
            return intent;
        }
    }

    /**
     * Logs the call, reports the intent to BrandSafetyUtils, then starts it; a null intent is
     * ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            context.startActivity(intent);
        }
    }

    /**
     * Implemented by subclasses to fill their price labels from the sku-to-details map.
     */
    public interface SkuDetailsCallback {
        void onSkuDetails(HashMap<String, ProductDetails> skuDetailsMap);
    }
}
