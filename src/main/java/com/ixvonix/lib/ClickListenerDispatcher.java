/*
 * Routes a click to one of many activities, dialogs and fragments, picking the branch by caseIndex
 * and casting the stored listener object to the type that branch expects. Each instance is built
 * with one target and one index in final fields, so the pair must match: a mismatched index makes
 * the cast in onClick throw ClassCastException. Branches mostly dismiss a dialog, go back, start
 * an activity, launch a purchase or rewarded ad, and log an analytics event. Activity launches
 * here go through startActivitySafely, which passes the intent to BrandSafetyUtils before starting
 * it.
 */
package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.CategoryDetailActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DialogStylePromotionStoreActivity;
import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.HalloweenPromotionStoreActivity;
import com.norsalix.art.activity.HintsStoreActivity;
import com.norsalix.art.activity.JourneyColorNextActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.ScratchcardEventActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.HashSet;
import java.util.Set;

public final class ClickListenerDispatcher implements View.OnClickListener {
    /**
     * Any target passed in must implement View.OnCreateContextMenuListener; onClick casts it to
     * the concrete type that caseIndex calls for.
     */
    public final View.OnCreateContextMenuListener listener;
    /**
     * Selects the branch in onClick; a value matched by no case falls to the default branch, which
     * treats the target as a PromptDialog.
     */
    public final int caseIndex;

    /**
     * Stores the pair unchanged; nothing here checks that the listener's type fits caseIndex, so a
     * mismatch only surfaces on the first click.
     */
    public ClickListenerDispatcher(View.OnCreateContextMenuListener listener, int caseIndex) {
        this.caseIndex = caseIndex;
        this.listener = listener;
    }

    /**
     * Each case ends in break or return, so exactly one branch runs per click.
     */
    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                // Index 0 passes the target, cast to the AppLovin debugger class, and the clicked
                // view to that class's static b method.
                com.applovin.impl.mediation.debugger.ui.a.e.b((com.applovin.impl.mediation.debugger.ui.a.e) this.listener,
                        view);
                break;
            case 1:
                com.applovin.impl.mediation.debugger.ui.testmode.a.c(
                        (com.applovin.impl.mediation.debugger.ui.testmode.a) this.listener, view);
                break;
            case 2: {
                // Goes back through onBackPressed rather than finish(), so any back handling the
                // activity overrides still runs.
                CategoryDetailActivity activity = (CategoryDetailActivity) this.listener;
                Intrinsics.f(activity, "this$0");
                activity.onBackPressed();
                break;
            }
            case 3: {
                ChristmasPromotionActivity activity = (ChristmasPromotionActivity) this.listener;
                Intrinsics.f(activity, "this$0");
                // Nothing happens while a purchase is in progress, so a second tap neither
                // launches another purchase nor logs another event.
                if (!activity.purchaseInProgress) {
                    // Only users without premium access reach the purchase flow; premium users
                    // skip it but still reach the analytics below.
                    if (!activity.hasPremiumAccess()) {
                        SubscriptionPlan plan = activity.selectedPlan;
                        // selectedPlan must be set before this button is used; a null value ends
                        // in Intrinsics.n followed by throw null.
                        if (plan == null) {
                            Intrinsics.n("mSelectedPlan");
                            throw null;
                        }

                        Merchandise merchandise = AppMonetizationHelper.getMerchandise(plan.productId);
                        // A product id with no matching Merchandise skips the purchase without any
                        // message.
                        if (merchandise != null) {
                            SubscriptionPlan currentPlan = activity.selectedPlan;
                            if (currentPlan == null) {
                                Intrinsics.n("mSelectedPlan");
                                throw null;
                            }

                            String productId = currentPlan.productId;
                            String productType = currentPlan.productType;

                            // The product id and type come from the plan re-read after its null
                            // check, and the looked-up merchandise is carried along in
                            // PurchaseInfo.
                            activity.launchPurchase(new PurchaseInfo(productId, productType, merchandise));
                        }
                    }

                    SubscriptionPlan selectedPlan = activity.selectedPlan;
                    if (selectedPlan == null) {
                        Intrinsics.n("mSelectedPlan");
                        throw null;
                    }

                    String btnText;
                    // Maps the plan's enum ordinal to an analytics label: 0, 4, 7, 8, 9 and 11
                    // give sub_year, 1, 6, 10 and 12 give sub_month, 2 and 3 give sub_week, and 5
                    // gives sub_year_without_trial; for example ordinal 6 logs sub_month.
                    // Inserting a constant before existing ones shifts their ordinals, and any
                    // ordinal not listed reaches the default and throws.
                    switch (selectedPlan.ordinal()) {
                        case 0:
                        case 4:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                            btnText = "sub_year";
                            break;
                        case 1:
                        case 6:
                        case 10:
                        case 12:
                            btnText = "sub_month";
                            break;
                        case 2:
                        case 3:
                            btnText = "sub_week";
                            break;
                        case 5:
                            btnText = "sub_year_without_trial";
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }

                    Context context = Analytics.context;
                    Bundle bundle = BundleUtils.bundleOf("btn_text", btnText);
                    // The event carries both the plan label and the screen the promotion page was
                    // opened from.
                    bundle.putString("from", activity.getFromScreen());
                    ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, "ChristmasPage_onClick");
                }
                break;
            }
            case 4: {
                CropActivity activity = (CropActivity) this.listener;
                Intrinsics.f(activity, "this$0");
                GestureCropImageView mGestureCropImageView = activity.mGestureCropImageView;
                if (mGestureCropImageView == null) {
                    Intrinsics.n("mGestureCropImageView");
                    throw null;
                }

                // Rotating by the negative of the current angle brings the image back to zero
                // degrees: at 37.5 degrees it rotates by -37.5.
                mGestureCropImageView.rotateBy(-mGestureCropImageView.getCurrentAngle());
                mGestureCropImageView = activity.mGestureCropImageView;
                if (mGestureCropImageView == null) {
                    Intrinsics.n("mGestureCropImageView");
                    throw null;
                }

                // After the rotation the image is scaled and moved back so it covers the crop
                // bounds again; true requests the animated form in uCrop.
                mGestureCropImageView.setImageToWrapCropBounds(true);
                break;
            }
            case 5: {
                DialogStylePromotionStoreActivity activity = (DialogStylePromotionStoreActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                // An ActivityNotFoundException, raised when no app can handle the VIEW intent, is
                // caught here and turned into a no-browser toast so the click does not crash.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW")
                            .setData(Uri.parse("http://terms.example/paint_color_terms.html"));
                    startActivitySafely(activity, intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.makeText(activity, R.string.toast_message_no_browser, 0).show();
                }
                break;
            }
            case 6: {
                FeedbackActivity activity = (FeedbackActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                activity.finish();
                break;
            }
            case 8: {
                HalloweenPromotionStoreActivity activity = (HalloweenPromotionStoreActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                // This branch only calls applyPlan with the fixed yearly discount plan; no
                // analytics event is logged here.
                activity.applyPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999);
                break;
            }
            case 9: {
                HintsStoreActivity activity = (HintsStoreActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                // Same terms link and no-browser fallback as index 5, here from the hints store.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW")
                            .setData(Uri.parse("http://terms.example/paint_color_terms.html"));
                    startActivitySafely(activity, intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.makeText(activity, R.string.toast_message_no_browser, 0).show();
                }
                break;
            }
            case 10: {
                JourneyColorNextActivity activity = (JourneyColorNextActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                String lastTaskId = activity.lastTaskId;
                // A null lastTaskId makes the click do nothing.
                if (lastTaskId != null) {
                    // With ads disabled every ad check is skipped and the task opens at the bottom
                    // of this case.
                    if (AdSettings.adEnabled) {
                        // Tasks that already showed the enter ad open directly
                        boolean shown;
                        // When remote config turns enter-ad records off, shown stays false, so
                        // every task goes through the unlock-ad checks.
                        if (!FirebaseRemoteConfigManager.getInstance(activity).isEnterAdRecordEnabled()) {
                            shown = false;
                        } else {
                            // The record is the string set saved under prefTaskIdSetShownEnterAd
                            // in the private misc_prefs file; a task id in that set counts as
                            // already shown.
                            SharedPreferences prefs = activity.getApplicationContext()
                                    .getSharedPreferences("misc_prefs", 0);
                            Intrinsics.e(prefs, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                            Set shownTaskIds = PrefsUtil.getStringSet(prefs, "prefTaskIdSetShownEnterAd");
                            shown = new HashSet<>(shownTaskIds).contains(lastTaskId);
                        }
                        if (!shown) {
                            // When no unlock ad is due the task opens at once, and the return
                            // keeps the open at the bottom from running a second time.
                            if (!activity.shouldShowUnlockAd()) {
                                activity.openPaintingTask(lastTaskId);
                                return;
                            }
                            // Each ad path returns early so the task is not also opened at the end
                            // before a reward is earned; opening is left to the callback.
                            if (AdHelper.hasRewardedAd("unlock")) {
                                // With a rewarded ad ready, the remote-config reward flow decides
                                // between showing at once and registering the callback first.
                                if (FirebaseRemoteConfigManager.Companion.getInstance(activity).isRewardFlowEnabled()) {
                                    // The callback is handed straight to show, with false as its
                                    // last argument.
                                    RewardAdHelper.show(new JourneyUnlockCallback(activity, lastTaskId), "unlock", false);
                                    return;
                                }
                                // On this path the callback is registered as the unlock listener
                                // first and show receives null, so the reward reaches
                                // JourneyUnlockCallback through that listener; only this path logs
                                // the show event.
                                RemoteAdConfig.setAdListener(new JourneyUnlockCallback(activity, lastTaskId), "unlock");
                                RewardAdHelper.show(null, "unlock");
                                Analytics.AnalyticsLogger.logEvent("RewardVideo_SpecialCard_show");
                                return;
                            }
                            // With no rewarded ad ready, one is loaded and shown using the unlock
                            // ad locations from PaintingTaskListFragment and the same callback.
                            AdHelper.loadAndShowRewardedAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations,
                                    new JourneyUnlockCallback(activity, lastTaskId));
                            return;
                        }
                    }

                    // Reached when ads are off or this task's enter ad was already recorded as
                    // shown.
                    activity.openPaintingTask(lastTaskId);
                }
                break;
            }
            case 11: {
                PaintingTaskActivity activity = (PaintingTaskActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                activity.onBackPressed();
                break;
            }
            case 12: {
                ScratchcardEventActivity activity = (ScratchcardEventActivity) this.listener;
                Intrinsics.f(activity, "this$0");

                NestedScrollView scrollView = activity.scrollView;
                if (scrollView == null) {
                    Intrinsics.n("scrollView");
                    throw null;
                }

                // Scrolls smoothly back to the top-left corner, (0, 0), of the event page.
                scrollView.smoothScrollTo(0, 0);
                break;
            }
            case 13: {
                SettingsActivity activity = (SettingsActivity) this.listener;
                Intrinsics.f(activity, "this$0");
                // While halloweenPromotion is set, the button opens the page built by
                // ChristmasPromotionActivity.Launcher with settings as its source; otherwise it
                // opens the hints store.
                if (!BaseHintStoreActivity.halloweenPromotion) {
                    Intent intent = new Intent(activity, HintsStoreActivity.class);
                    startActivitySafely(activity, intent);
                } else {
                    Intent intent = ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null,
                            "settings");
                    startActivitySafely(activity, intent);
                }

                Context context = Analytics.context;
                // The same removeads label is logged whichever page was opened.
                Bundle bundle = BundleUtils.bundleOf("btn_text", "removeads");
                ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, "Settings_onClick");
                break;
            }
            case 14: {
                BenefitClaimDialog dialog = (BenefitClaimDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                dialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                ((Analytics.AnalyticsLogger) null).logEvent("BFSale_BenefitClaimDialog_onClick");
                break;
            }
            case 15: {
                DismissibleDialog dialog = (DismissibleDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 16: {
                ConfirmDialog dialog = (ConfirmDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                // The confirm callback runs before dismissal, while the dialog is still showing;
                // with no listener set the click only dismisses.
                ConfirmDialog.Listener confirmListener = dialog.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 17: {
                DailyLegacyFragment fragment = (DailyLegacyFragment) this.listener;
                Intrinsics.f(fragment, "this$0");

                // isLoading is set before loadData(false) is called, so the flag is already true
                // when loading starts.
                fragment.isLoading = true;
                DailyTaskViewModel model = fragment.model;
                if (model == null) {
                    Intrinsics.n("model");
                    throw null;
                }

                model.loadData(false);
                break;
            }
            case 18: {
                EasterEventFragment fragment = (EasterEventFragment) this.listener;
                Intrinsics.f(fragment, "this$0");

                fragment.showRedeemDialog("redeem_pic");
                break;
            }
            case 19: {
                ExitDialog dialog = (ExitDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                Context context = Analytics.context;
                // The exit click is logged first, then the exit callback runs, then the dialog is
                // dismissed; a null listener skips only the callback.
                Bundle bundle = BundleUtils.bundleOf("btn_text", "exit");
                ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, "PaintingTaskActivity_ExitWindow_onClick");
                ExitDialog.Listener exitListener = dialog.listener;
                if (exitListener != null) {
                    exitListener.onExit();
                }

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 20: {
                MessageDialog dialog = (MessageDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 21: {
                FuriousRacingEventFragment fragment = (FuriousRacingEventFragment) this.listener;
                Intrinsics.f(fragment, "this$0");

                fragment.onColorButtonClick();
                break;
            }
            case 22: {
                DoubleRewardDialog dialog = (DoubleRewardDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                // getActivity returns null once the dialog is detached; then no rewarded ad is
                // requested, but the click is still logged as double.
                FragmentActivity activity = dialog.getActivity();
                if (activity != null) {
                    DoubleRewardCallback callback = new DoubleRewardCallback(dialog, activity);
                    // The handle returned by the request is kept in adHandle on the dialog.
                    dialog.adHandle = AdHelper.requestRewardedAd(activity, dialog, callback);
                }

                dialog.logClick("double");
                break;
            }
            case 23: {
                NetworkErrorDialog dialog = (NetworkErrorDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                // Unlike most dialog branches here, this one does not dismiss the dialog; it only
                // calls onCancel when a listener exists and logs cancel.
                NetworkErrorDialog.Listener errorListener = dialog.getListener();
                if (errorListener != null) {
                    errorListener.onCancel();
                }

                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("btn_text", "cancel");
                ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, "PaintingTaskActivity_LoadWindow_onClick");
                break;
            }
            case 24: {
                PromotionStoreDialogs dialog = (PromotionStoreDialogs) this.listener;
                Intrinsics.f(dialog, "this$0");

                // The same product id, 3.99usd_800diamonds, is used for the lookup and in
                // PurchaseInfo with the type inapp.
                Merchandise merchandise = AppMonetizationHelper.getMerchandise("3.99usd_800diamonds");
                if (!dialog.billingReady) {
                    // A purchase starts only when the merchandise exists and its makePurchase flag
                    // is set; the click is logged either way inside this block.
                    if (merchandise != null && merchandise.makePurchase) {
                        dialog.startPurchase(new PurchaseInfo("3.99usd_800diamonds", "inapp", merchandise));
                    }

                    Context context = Analytics.context;
                    // The event name is the dialog's screenName with _onClick appended, so a
                    // screenName of Store gives Store_onClick.
                    String eventName = Helpers.appendTwoStrings(new StringBuilder(), dialog.screenName, "_onClick");
                    Bundle bundle = BundleUtils.bundleOf("btn", "3.99");
                    ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, eventName);
                }
                break;
            }
            case 25: {
                RestartConfirmDialog dialog = (RestartConfirmDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                // The restart callback runs before dismissal; with no listener the click only
                // closes the dialog.
                RestartConfirmDialog.RestartListener restartListener = dialog.getListener();
                if (restartListener != null) {
                    restartListener.onRestart();
                }

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 26: {
                UnlockRewardDialog dialog = (UnlockRewardDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                CollectionViewModel diamondViewModel = dialog.diamondViewModel;
                if (diamondViewModel == null) {
                    Intrinsics.n("diamondViewModel");
                    throw null;
                }

                // The result of spendDiamonds(0) picks the branch: true logs diamond_true and
                // starts fadeAnimator, leaving the dialog open.
                if (diamondViewModel.spendDiamonds(0)) {
                    dialog.trackClick("diamond_true");
                    dialog.fadeAnimator.start();
                } else {
                    // On false, diamond_false is logged, the insufficient-diamonds toast is shown
                    // only while the dialog still has an activity, and the dialog is dismissed at
                    // the end.
                    dialog.trackClick("diamond_false");
                    FragmentActivity activity = dialog.getActivity();
                    if (activity != null) {
                        ToastHelper.makeText(activity, R.string.toast_message_insufficient_diamonds, 1).show();
                    }

                    UnlockRewardDialog.UnlockDialogListener unlockListener = dialog.listener;
                    if (unlockListener != null) {
                        unlockListener.onRewardEarned();
                    }

                    dialog.dismissAllowingStateLoss();
                }
                break;
            }
            case 27: {
                SwimRewardDialog dialog = (SwimRewardDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                // Closing dismisses first, then logs a bundle with Button set to close under the
                // event name shown here.
                dialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("Button", "close");
                ((Analytics.AnalyticsLogger) null).logBundleEvent(bundle, "BikiniEvent_GetGiftDialog_show");
                break;
            }
            case 28: {
                TaskDetailDialog fragment = (TaskDetailDialog) this.listener;
                Intrinsics.f(fragment, "this$0");

                fragment.confirmDelete();
                break;
            }
            default: {
                // Every index without a case above, meaning any value outside 0 to 6 and 8 to 28,
                // lands here, so its target must be a PromptDialog.
                PromptDialog dialog = (PromptDialog) this.listener;
                Intrinsics.f(dialog, "this$0");

                dialog.dismissAllowingStateLoss();
            }
        }

    }

    /**
     * Logs the call through the SafeDK Logger, ignores a null intent, hands the intent to
     * BrandSafetyUtils.detectAdClick with the tag bolts, then starts it from the given context.
     * Exceptions from startActivity, such as ActivityNotFoundException, are not caught here and
     * reach the caller.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The log line is written even when the intent is null and nothing starts.
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "bolts");

        context.startActivity(intent);
    }
}
