/*
 * Routes a view click to one handler picked by an int code, so one listener class serves many
 * activities, dialogs and fragments. The constructor stores the target and the code, and onClick
 * switches on the code, casts target to the type that case expects and calls into it. A code
 * paired with a target of another type throws ClassCastException. Cases open web pages, close
 * screens and dialogs, rotate a crop image, start a purchase or a reward ad, and build a feedback
 * mail. Web pages go through the static safeStartActivity helper, which cases 3, 4 and 6 share.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.CheckInActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionStoreActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DialogStylePromotionStoreActivity;
import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionStoreActivity;
import com.norsalix.art.activity.JourneyColorNextActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.MovieNextActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.view.RewardNotifyView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.Iterator;
import java.util.List;

// Dispatches a click to one of several screens; actionType selects the handler.
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 11 and 13 to 28 have their own cases. Any other
     * value, including 12, goes to the default branch, which treats target as a MovieUnlockFragment.
     */
    public final int actionType;
    /**
     * Receiver of the click, whose runtime type must match what actionType's case casts it to.
     * Case 16 accepts a null target and drops the click, and most other cases reject null through
     * a not-null check before any use.
     */
    public final Object target;

    /**
     * Both values are fixed for the listener's lifetime, and nothing here checks that target fits
     * the type actionType will later cast it to.
     */
    public ActionClickListener2(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each case casts target on its own. The clicked view v is forwarded only in cases 0 and
        // 1, and every other case ignores it.
        switch (this.actionType) {
            case 0: {
                // Passes the target and the clicked view to a static helper of the mediation
                // debugger UI.
                com.applovin.impl.mediation.debugger.ui.a.e.a((com.applovin.impl.mediation.debugger.ui.a.e) this.target, v);
                break;
            }
            case 1: {
                // Same hand-off as case 0, to the debugger's test-mode screen helper.
                com.applovin.impl.mediation.debugger.ui.testmode.a.b((com.applovin.impl.mediation.debugger.ui.testmode.a) this.target, v);
                break;
            }
            case 2: {
                CheckInActivity checkInActivity = (CheckInActivity) this.target;
                // Rejects a null target before finish() runs on it. Most later cases open with the
                // same check.
                Intrinsics.checkNotNullParameter(checkInActivity, "this$0");
                checkInActivity.finish();
                break;
            }
            case 3: {
                ChristmasPromotionActivity christmasPromotionActivity = (ChristmasPromotionActivity) this.target;
                Intrinsics.checkNotNullParameter(christmasPromotionActivity, "this$0");
                // Opens a web page through an implicit VIEW intent. When no installed app can
                // handle it, startActivity throws ActivityNotFoundException and a toast about the
                // missing browser is shown instead.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://publisher.example/paint_color_terms.html"));
                    safeStartActivity(christmasPromotionActivity, intent);
                } catch (ActivityNotFoundException unused) {
                    ToastHelper.makeText(christmasPromotionActivity, R.string.toast_message_no_browser, 0).show();
                }
                break;
            }
            case 4: {
                ChristmasPromotionStoreActivity christmasPromotionStoreActivity = (ChristmasPromotionStoreActivity) this.target;
                Intrinsics.checkNotNullParameter(christmasPromotionStoreActivity, "this$0");
                // Same browser launch and fallback toast as case 3, started from the Christmas
                // store screen.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://publisher.example/paint_color_terms.html"));
                    safeStartActivity(christmasPromotionStoreActivity, intent);
                } catch (ActivityNotFoundException unused) {
                    ToastHelper.makeText(christmasPromotionStoreActivity, R.string.toast_message_no_browser, 0).show();
                }
                break;
            }
            case 5: {
                CropActivity cropActivity = (CropActivity) this.target;
                Bitmap.CompressFormat compressFormat = CropActivity.COMPRESS_FORMAT;
                Intrinsics.checkNotNullParameter(cropActivity, "this$0");
                // The crop view field is read twice, and each read throws
                // UninitializedPropertyAccessException if it is still null, the way a Kotlin
                // lateinit property does.
                GestureCropImageView cropView = cropActivity.mGestureCropImageView;
                if (cropView != null) {
                    // Turns the image by 90 degrees each click, so four clicks bring it back to
                    // the start angle.
                    cropView.rotateBy(90);
                    GestureCropImageView cropView2 = cropActivity.mGestureCropImageView;
                    if (cropView2 != null) {
                        // A rotated image may no longer cover the crop rectangle. Passing true
                        // animates it back so the crop bounds are filled again.
                        cropView2.setImageToWrapCropBounds(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mGestureCropImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mGestureCropImageView");
                    throw null;
                }
                break;
            }
            case 6: {
                DialogStylePromotionStoreActivity dialogStylePromotionStoreActivity = (DialogStylePromotionStoreActivity) this.target;
                int initState = DialogStylePromotionStoreActivity.initState;
                Intrinsics.checkNotNullParameter(dialogStylePromotionStoreActivity, "this$0");
                // Same flow as case 3, opening a different page from the dialog-style store
                // screen.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://publisher.example/paint_color_privacy.html"));
                    safeStartActivity(dialogStylePromotionStoreActivity, intent);
                } catch (ActivityNotFoundException unused) {
                    ToastHelper.makeText(dialogStylePromotionStoreActivity, R.string.toast_message_no_browser, 0).show();
                }
                break;
            }
            case 7: {
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
                // Throws UninitializedPropertyAccessException when the adapter has not been set
                // yet.
                FeedbackAdapter adapter = feedbackActivity.adapter;
                if (adapter != null) {
                    List<FeedbackOption> options = adapter.getOptions();
                    // The selected options are copied and ordered by their index in the full
                    // option list, so logging and the mail follow display order. For example, with
                    // options [A, B, C] and a selection holding C and A, the result is [A, C].
                    List sortedItems = CollectionsKt.sortedWith(CollectionsKt.toList(adapter.selectedOptions),
                            (a, b) -> options.indexOf(a) - options.indexOf(b));
                    // With nothing selected the click does nothing: no event, no toast, no reward
                    // and no mail.
                    if (!sortedItems.isEmpty()) {
                        Iterator iterator = sortedItems.iterator();
                        while (iterator.hasNext()) {
                            String btnText = "";
                            // Maps each option's string resource to a fixed English label, so
                            // btn_text does not depend on the device language. A resource not
                            // listed here leaves the label as an empty string.
                            switch (((FeedbackOption) iterator.next()).textRes) {
                                case R.string.feedback_ad_not_reward:
                                    btnText = "No hints/coins after watching ads";
                                    break;
                                case R.string.feedback_crash_anr:
                                    btnText = "App crash or screen freeze";
                                    break;
                                case R.string.feedback_have_ad_after_subscribe:
                                    btnText = "Still have ads after subscribing";
                                    break;
                                case R.string.feedback_jigsaw_pieces_missing:
                                    btnText = "Puzzle pieces missing";
                                    break;
                                case R.string.feedback_no_promotional_pics:
                                    btnText = "Cannot find the promotional pictures";
                                    break;
                                case R.string.feedback_others:
                                    btnText = "Others";
                                    break;
                                case R.string.feedback_pics_not_attractive:
                                    btnText = "Pictures are not attractive";
                                    break;
                                case R.string.feedback_pics_not_enough:
                                    btnText = "Not enough pictures";
                                    break;
                                case R.string.feedback_progress_cannot_save:
                                    btnText = "Progress cannot be saved";
                                    break;
                                case R.string.feedback_subscription_price_too_high:
                                    btnText = "Subscription price is too high";
                                    break;
                                case R.string.feedback_too_many_ads:
                                    btnText = "Too many ads";
                                    break;
                                default:
                                    break;
                            }
                            Context context = Analytics.context;
                            // One bundle is built for each selected option, holding its label
                            // under btn_text.
                            Bundle bundle = BundleUtils.bundleOf("btn_text", btnText);
                            Unit unit = Unit.INSTANCE;
                            ((Analytics.Events) null).logEvent(bundle, "Feedback_CheckboxSubmit_onClick");
                        }
                        // The thank-you toast appears once per submit, after every selected option
                        // has been processed.
                        ToastHelper.makeText(feedbackActivity, R.string.feedback_submit_toast, 0).show();
                        int rewarded;
                        // The reward runs at most once while this flag stays set. The flag is
                        // written and synced before the count is checked, so a count of zero still
                        // uses up the chance.
                        if (!PrefsUtil.getBoolean(feedbackActivity, "pref_feedback_rewarded", false)) {
                            PrefsUtil.putBoolean(feedbackActivity, "pref_feedback_rewarded", true);
                            LoginManager.syncData(feedbackActivity, "type_shared_preference");
                                                        // The hint count comes from a shared static value.
                                                        // Zero or less grants nothing and leaves rewarded at
                                                        // 0.
                                                        int rewardCount = HintCounterHolder.rewardCount;
                            if (rewardCount > 0) {
                                Application application = feedbackActivity.getApplication();
                                Intrinsics.checkNotNullExpressionValue(application, "application");
                                BadgeListViewModelFactory factory = new BadgeListViewModelFactory(application, 1);
                                // The hints are added through an activity-scoped HintRewardViewModel
                                // that is built with this factory.
                                HintRewardViewModel hintViewModel = new ViewModelProvider(feedbackActivity, factory).get(HintRewardViewModel.class);
                                // Adds the hints first, then shows the notice for the same count.
                                if (hintViewModel != null) {
                                    hintViewModel.addHints(rewardCount);
                                    // The notify view is made visible, opaque, untranslated and
                                    // unscaled before the count is set and the animation plays,
                                    // which clears any alpha, offset or scale left by an earlier
                                    // run. Every re-read throws
                                    // UninitializedPropertyAccessException if the field is null.
                                    View view = feedbackActivity.rewardNotify;
                                    if (view != null) {
                                        view.setVisibility(0);
                                        View view2 = feedbackActivity.rewardNotify;
                                        if (view2 != null) {
                                            view2.setAlpha(1.0f);
                                            View view3 = feedbackActivity.rewardNotify;
                                            if (view3 != null) {
                                                view3.setTranslationX(0.0f);
                                                View view4 = feedbackActivity.rewardNotify;
                                                if (view4 != null) {
                                                    view4.setTranslationY(0.0f);
                                                    View view5 = feedbackActivity.rewardNotify;
                                                    if (view5 != null) {
                                                        view5.setScaleX(1.0f);
                                                        View view6 = feedbackActivity.rewardNotify;
                                                        if (view6 != null) {
                                                            view6.setScaleY(1.0f);
                                                            RewardNotifyView rewardNotifyView = feedbackActivity.rewardNotify;
                                                            if (rewardNotifyView != null) {
                                                                rewardNotifyView.setNotifyCount(rewardCount);
                                                                RewardNotifyView rewardNotifyView2 = feedbackActivity.rewardNotify;
                                                                if (rewardNotifyView2 != null) {
                                                                    rewardNotifyView2.playNotifyAnimation(null);
                                                                    // rewarded = 1 records that the reward animation
                                                                    // started, which later delays the mail.
                                                                    rewarded = 1;
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("rewardNotifyView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("hintViewModel");
                                    throw null;
                                }
                            } else {
                                                                rewarded = 0;
                            }
                        } else {
                            // Rewarded on an earlier submit, so nothing is granted and any mail
                            // goes out without delay.
                            rewarded = 0;
                        }
                        // A mail is only composed when a selected item asks for one.
                        boolean needsMail = false;
                        // Stops at the first option that asks for a mail.
                        for (Object item : sortedItems) {
                            if (((FeedbackOption) item).sendsMail) {
                                needsMail = true;
                                break;
                            }
                        }
                        if (needsMail) {
                            // The body opens with six blank lines, then lists each chosen option
                            // in display order as a dash followed by its localized text.
                            StringBuilder sb = new StringBuilder("\n\n\n\n\n\n");
                            for (FeedbackOption feedbackItem : (List<FeedbackOption>) sortedItems) {
                                sb.append("- ");
                                sb.append(feedbackActivity.getString(feedbackItem.textRes));
                                sb.append("\n");
                            }
                            String appVersion = "";
                            // Reads versionName for the app's own package to fill the App line of
                            // the device block.
                            try {
                                appVersion = feedbackActivity.getPackageManager().getPackageInfo(feedbackActivity.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException unused) {
                                // the version stays empty
                            }
                            // Reads the stored device uuid from the default preferences, giving an
                            // empty string when none is stored.
                            String uuid = (String) PrefsUtil.get("prefDeviceUuid", "", String.class, PrefsUtil.defaultPreferences());
                            // Density times 160 gives dots per inch, truncated to an int. For
                            // example, density 2.75 gives 440 and 2.625 gives 420.
                            int dpi = (int) (feedbackActivity.getResources().getDisplayMetrics().density * 160.0f);
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            // getMetrics fills the pixel width and height printed in the footer.
                            feedbackActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int widthPixels = displayMetrics.widthPixels;
                            int heightPixels = displayMetrics.heightPixels;
                            // After the list come two localized prompts, then a block framed by
                            // lines of '=' with brand and model, the Android release with its SDK
                            // level in parentheses, app version, uuid, dpi and screen size.
                            sb.append("\n* ");
                            sb.append(feedbackActivity.getString(R.string.feedback_mail_provide_order_number));
                            sb.append("\n\n\n\n* ");
                            sb.append(feedbackActivity.getString(R.string.feedback_mail_dont_delete));
                            sb.append("\n");
                            sb.append("============");
                            sb.append("\n");
                            sb.append(Build.BRAND);
                            sb.append(" ");
                            sb.append(Build.MODEL).append("\n").append("Android ");
                            sb.append(Build.VERSION.RELEASE);
                            sb.append(" (");
                            sb.append(Build.VERSION.SDK_INT);
                            sb.append(")");
                            sb.append("\n");
                            sb.append("App ");
                            sb.append(appVersion).append("\nuuId ").append(uuid).append("\nDpi ");
                            sb.append(dpi).append("\nWidth * height ").append(widthPixels).append(" * ");
                            sb.append(heightPixels);
                            sb.append("\n");
                            sb.append("============");
                            String body = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(body, "sb.toString()");
                            PrefsUtil.getString(feedbackActivity.getApplicationContext(), "apk_name");
                            LoginManager.syncData(feedbackActivity, "type_shared_preference");
                            // When a reward animation started, the mail call is posted 2500 ms
                            // later on a Handler tied to the calling thread's looper, so the
                            // animation shows first. Otherwise the mail is sent at once.
                            if (rewarded != 0) {
                                new Handler().postDelayed(() -> feedbackActivity.sendFeedbackEmail("Skull Color Feedback", body), 2500L);
                            } else {
                                feedbackActivity.sendFeedbackEmail("Skull Color Feedback", body);
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                break;
            }
            case 8: {
                HalloweenPromotionActivity halloweenPromotionActivity = (HalloweenPromotionActivity) this.target;
                boolean initFlag = HalloweenPromotionActivity.initFlag;
                Intrinsics.checkNotNullParameter(halloweenPromotionActivity, "this$0");
                // A click while a purchase is running is ignored entirely, including the event
                // bundle.
                if (!halloweenPromotionActivity.purchaseInProgress) {
                    // Users with premium access skip the purchase but still reach the plan label
                    // below.
                    if (!halloweenPromotionActivity.hasPremiumAccess()) {
                        SubscriptionPlan selectedPlan = halloweenPromotionActivity.selectedPlan;
                        // A null selected plan throws UninitializedPropertyAccessException here,
                        // and again at each later read.
                        if (selectedPlan != null) {
                            Merchandise merchandise = AppMonetizationHelper.getMerchandise(selectedPlan.productId);
                            // If no merchandise matches the plan's product id, no purchase starts
                            // and no error is shown.
                            if (merchandise != null) {
                                SubscriptionPlan selectedPlan2 = halloweenPromotionActivity.selectedPlan;
                                if (selectedPlan2 != null) {
                                    // PurchaseInfo combines the product id, product type and
                                    // merchandise that launchPurchase uses.
                                    halloweenPromotionActivity.launchPurchase(new PurchaseInfo(selectedPlan2.productId, selectedPlan2.productType, merchandise));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                            throw null;
                        }
                    }
                    SubscriptionPlan selectedPlan3 = halloweenPromotionActivity.selectedPlan;
                    if (selectedPlan3 != null) {
                        String from = "sub_year";
                        // The plan's ordinal picks the btn_text label. Ordinals 1, 6, 10 and 12
                        // give sub_month; 2 and 3 give sub_week; 5 gives sub_year_without_trial;
                        // 0, 4, 7, 8, 9 and 11 keep sub_year. Any ordinal above 12 throws
                        // NoWhenBranchMatchedException. For example, ordinal 3 yields sub_week.
                        switch (selectedPlan3.ordinal()) {
                            case 0:
                                break;
                            case 1:
                                from = "sub_month";
                                break;
                            case 2:
                            case 3:
                                from = "sub_week";
                                break;
                            case 4:
                                break;
                            case 5:
                                from = "sub_year_without_trial";
                                break;
                            case 6:
                                from = "sub_month";
                                break;
                            case 7:
                            case 8:
                            case 9:
                                break;
                            case 10:
                                from = "sub_month";
                                break;
                            case 11:
                                break;
                            case 12:
                                from = "sub_month";
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                        Context context = Analytics.context;
                        Bundle bundle = BundleUtils.bundleOf("btn_text", from);
                        // The bundle also records the screen that opened this page, taken from
                        // getFromScreen.
                        bundle.putString("from", halloweenPromotionActivity.getFromScreen());
                        Unit unit = Unit.INSTANCE;
                        ((Analytics.Events) null).logEvent(bundle, "ChristmasPage_onClick");
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                        throw null;
                    }
                }
                break;
            }
            case 9: {
                HalloweenPromotionStoreActivity halloweenPromotionStoreActivity = (HalloweenPromotionStoreActivity) this.target;
                int initState = HalloweenPromotionStoreActivity.initState;
                Intrinsics.checkNotNullParameter(halloweenPromotionStoreActivity, "this$0");
                // Applies the MONTHLY_DISCOUNT plan to the store screen.
                halloweenPromotionStoreActivity.applyPlan(SubscriptionPlan.MONTHLY_DISCOUNT);
                break;
            }
            case 10: {
                JourneyColorNextActivity journeyColorNextActivity = (JourneyColorNextActivity) this.target;
                int initState = JourneyColorNextActivity.initState;
                Intrinsics.checkNotNullParameter(journeyColorNextActivity, "this$0");
                // finish closes only this activity, leaving the rest of the back stack in place.
                // Case 11 does the same for the movie screen.
                journeyColorNextActivity.finish();
                break;
            }
            case 11: {
                MovieNextActivity movieNextActivity = (MovieNextActivity) this.target;
                int initState = MovieNextActivity.initState;
                Intrinsics.checkNotNullParameter(movieNextActivity, "this$0");
                movieNextActivity.finish();
                break;
            }
            case 13: {
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int initState = SettingsActivity.initState;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // A new dialog is created on each click and marked not cancelable, so back press
                // and outside touches do not close it. The tag remain_coupons names it in the
                // fragment manager.
                RemainCouponsDialog remainCouponsDialog = new RemainCouponsDialog();
                remainCouponsDialog.setCancelable(false);
                FragmentManager supportFragmentManager = settingsActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                remainCouponsDialog.show(supportFragmentManager, "remain_coupons");
                break;
            }
            case 14: {
                AdTicketGuideDialog infoDialog = (AdTicketGuideDialog) this.target;
                Intrinsics.checkNotNullParameter(infoDialog, "this$0");
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can
                // throw once the host has saved its state. Cases 15, 18, 21 to 24, 26 to 28 and
                // the default branch close their dialogs the same way.
                infoDialog.dismissAllowingStateLoss();
                break;
            }
            case 15: {
                NoticeDialog noticeDialog = (NoticeDialog) this.target;
                Intrinsics.checkNotNullParameter(noticeDialog, "this$0");
                noticeDialog.dismissAllowingStateLoss();
                break;
            }
            case 16: {
                ActionAdapter.OnActionListener listener = (ActionAdapter.OnActionListener) this.target;
                // Unlike most cases, a null target is accepted here, and the click is then simply
                // dropped.
                if (listener != null) {
                    listener.onAction();
                    break;
                }
                break;
            }
            case 17: {
                HintVideoFragment hintVideoFragment = (HintVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(hintVideoFragment, "this$0");
                View pbAdLoading = hintVideoFragment.pbAdLoading;
                if (pbAdLoading != null) {
                    // Visibility 0 is View.VISIBLE. While the loading indicator shows, clicks are
                    // ignored, so a second ad request cannot start on top of the first.
                    if (pbAdLoading.getVisibility() != 0) {
                        HintAdHelper.instance.getClass();
                        // Two ad paths exist, and usesRewardAdHelper picks one for the hint
                        // placement.
                        if (HintAdHelper.usesRewardAdHelper("hint")) {
                            // A fragment with no activity gets no ad and no loading indicator.
                            FragmentActivity activity = hintVideoFragment.getActivity();
                            if (activity != null) {
                                HintVideoRewardCallback callback = new HintVideoRewardCallback(hintVideoFragment);
                                hintVideoFragment.showLoading();
                                // A ready ad gets the callback registered before it is shown, so
                                // its results reach the fragment. The ad_hint counter goes up on
                                // each show.
                                if (RewardAdHelper.isReady("hint")) {
                                    RewardAdHelper.setListener(callback, "hint");
                                    RewardAdHelper.show(null, "hint");
                                    AdPrefs.instance.getClass();
                                    AdPrefs.increment("ad_hint");
                                    Context context = Analytics.context;
                                    ((Analytics.Events) null).logSimpleEvent("RewardVideo_Hint_show");
                                } else {
                                    // With no ad ready, a load is requested, the same callback is
                                    // registered for it, and the fragment's timeout timer starts.
                                    RewardAdHelper.load(activity, "hint", true, false);
                                    RewardAdHelper.setListener(callback, "hint");
                                    hintVideoFragment.timeoutTimer.start();
                                }
                            }
                        } else {
                            FragmentActivity activity2 = hintVideoFragment.getActivity();
                            if (activity2 != null) {
                                HintVideoRewardCallback rewardAdListener2 = new HintVideoRewardCallback(hintVideoFragment);
                                hintVideoFragment.showLoading();
                                List<AdType> adLocations = BaseHintStoreActivity.adLocations;
                                // The second path checks the ad location list shared with the hint
                                // store screen. When none is ready, it preloads and starts a
                                // countdown timer, kept in adWaitTimer, that holds the same
                                // callback.
                                if (HintAdHelper.hasAdReady(activity2, adLocations)) {
                                    HintAdHelper.showAd(activity2, "hint", adLocations, rewardAdListener2);
                                    Context context = Analytics.context;
                                    ((Analytics.Events) null).logSimpleEvent("RewardVideo_Hint_show");
                                } else {
                                    HintAdHelper.preloadAd(activity2, "hint", adLocations, true);
                                    (hintVideoFragment.adWaitTimer = new AdCountdownTimer(activity2, hintVideoFragment, rewardAdListener2)).start();
                                }
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pbAdLoading");
                    throw null;
                }
                break;
            }
            case 18: {
                TipsDialog tipsDialog = (TipsDialog) this.target;
                Intrinsics.checkNotNullParameter(tipsDialog, "this$0");
                tipsDialog.dismissAllowingStateLoss();
                break;
            }
            case 19: {
                DailyLegacyFragment dailyFragment = (DailyLegacyFragment) this.target;
                Intrinsics.checkNotNullParameter(dailyFragment, "this$0");
                // Scrolls the daily list back to the top, and the bundle records the page as
                // daily.
                dailyFragment.scrollToTop();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("page", "daily");
                Unit unit = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(bundle, "ScrollToTop_Button_onClick");
                break;
            }
            case 20: {
                EasterEventFragment easterEventFragment = (EasterEventFragment) this.target;
                int initState = EasterEventFragment.initState;
                Intrinsics.checkNotNullParameter(easterEventFragment, "this$0");
                // Opens the redeem dialog with the redeem_wallpaper key.
                easterEventFragment.showRedeemDialog("redeem_wallpaper");
                break;
            }
            case 21: {
                ExitDialog exitTaskDialog = (ExitDialog) this.target;
                Intrinsics.checkNotNullParameter(exitTaskDialog, "this$0");
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("btn_text", "cancel");
                Unit unit = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(bundle, "PaintingTaskActivity_ExitWindow_onClick");
                exitTaskDialog.dismissAllowingStateLoss();
                break;
            }
            case 22: {
                MessageDialog messageDialog = (MessageDialog) this.target;
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                messageDialog.dismissAllowingStateLoss();
                break;
            }
            case 23: {
                LongPressGuideDialog guideDialog = (LongPressGuideDialog) this.target;
                Intrinsics.checkNotNullParameter(guideDialog, "this$0");
                guideDialog.dismissAllowingStateLoss();
                break;
            }
            case 24: {
                XmasJourneyDialog xmasJourneyDialog = (XmasJourneyDialog) this.target;
                int initState = XmasJourneyDialog.initState;
                Intrinsics.checkNotNullParameter(xmasJourneyDialog, "this$0");
                xmasJourneyDialog.dismissAllowingStateLoss();
                break;
            }
            case 25: {
                SyncFragment syncFragment = (SyncFragment) this.target;
                int initState = SyncFragment.initState;
                Intrinsics.checkNotNullParameter(syncFragment, "this$0");
                AchievementAdapter2 achievementAdapter = syncFragment.achievementAdapter;
                // A missing adapter gives -1, which skips the scroll, and a missing list view
                // skips it too. Otherwise the list scrolls smoothly to the position equal to the
                // item count.
                int itemCount = achievementAdapter != null ? achievementAdapter.getItemCount() : -1;
                if (itemCount >= 0) {
                    RecyclerView recyclerView = syncFragment.rvAchievementBadge;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(itemCount);
                        break;
                    } else {
                        break;
                    }
                }
                break;
            }
            case 26: {
                ConflictDialog conflictDialog = (ConflictDialog) this.target;
                Intrinsics.checkNotNullParameter(conflictDialog, "this$0");
                ConflictDialog.ConflictDialogListener conflictDialogListener = conflictDialog.listener;
                // The optional listener hears about the dismiss click before the dialog closes.
                if (conflictDialogListener != null) {
                    conflictDialogListener.onDismissClick();
                }
                conflictDialog.dismissAllowingStateLoss();
                break;
            }
            case 27: {
                PrizeWheelDialog prizeWheelDialog = (PrizeWheelDialog) this.target;
                int initState = PrizeWheelDialog.initState;
                Intrinsics.checkNotNullParameter(prizeWheelDialog, "this$0");
                prizeWheelDialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("btn_text", "cancel");
                Unit unit = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(bundle, "PrizeWheel_Dialog_onClick");
                break;
            }
            case 28: {
                PromptDialog promptDialog = (PromptDialog) this.target;
                Intrinsics.checkNotNullParameter(promptDialog, "this$0");
                promptDialog.dismissAllowingStateLoss();
                break;
            }
            // This branch also receives 12 and every unlisted value, so target must then be a
            // MovieUnlockFragment.
            default: {
                MovieUnlockFragment shareFragment = (MovieUnlockFragment) this.target;
                Intrinsics.checkNotNullParameter(shareFragment, "this$0");
                shareFragment.dismissAllowingStateLoss();
                break;
            }
        }
    }

    // Starts the activity after SafeDK's ad-click check.
    public static void safeStartActivity(Context context, Intent intent) {
        // Logs the call, then returns quietly for a null intent, so no activity starts and nothing
        // is thrown.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Ad-click detection sees the intent before startActivity. startActivity can still throw
        // ActivityNotFoundException, which cases 3, 4 and 6 catch.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
