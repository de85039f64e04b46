/*
 * Routes a click to one handler out of many, picked by an integer action code that is fixed when
 * the listener is built. The target is stored as a plain Object and each branch casts it to the
 * type it expects, so a code must be paired with a target of the matching type or the cast throws
 * ClassCastException. Branches change state on that target, such as switching a pager page,
 * picking a plan, dismissing a dialog or starting an activity, and several then fill a Bundle of
 * analytics parameters. Activity launches here go through safedkStartActivity, which drops null
 * intents and runs ad-click detection before starting.
 */
package com.ixvonix.lib;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.inmobi.media.c7;
import com.mobilefuse.sdk.mraid.MraidAdRenderer;
import com.norsalix.art.activity.BadgeQuestActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionStoreActivity;
import com.norsalix.art.activity.CoinBonusActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DailyDetailActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.MovieRewardActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity;
import com.norsalix.art.activity.ScratchcardEventActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.FuriousRacingTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class ClickDispatcher5 implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick and so fixes which type target must have.
     */
    public final int actionId;
    /**
     * Receives the click for the chosen branch, and is cast per branch to an activity, dialog,
     * fragment or ad view.
     */
    public final Object target;

    /**
     * The target comes first and the action code second, which is the reverse of the field order.
     */
    public ClickDispatcher5(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    /**
     * Each branch returns on its own, so exactly one handler runs per click.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.actionId;
        // Case 12 uses this as the "not visible" result when it tests the loading view.
        int notVisible = 0;
        // Stays null unless case 25 is given a FuriousRacingTaskView.
        FuriousRacingTaskView taskView = null;
        switch (action) {
            // Cases 0 and 1 pass the target and the clicked view to static helpers on the target's
            // class.
            case 0:
                c7.a((c7) this.target, view);
                return;
            case 1:
                MraidAdRenderer.g((MraidAdRenderer) this.target, view);
                return;
            case 3: {
                BadgeQuestActivity activity = (BadgeQuestActivity) this.target;
                ViewPager pager = activity.pager;
                // Moves only when the pager is not already on page 1, and the true argument makes
                // the change animate.
                if (pager.getCurrentItem() != 1) {
                    ViewPager currentPager = activity.pager;
                    currentPager.setCurrentItem(1, true);
                }
                return;
            }
            case 4: {
                ChristmasPromotionStoreActivity activity = (ChristmasPromotionStoreActivity) this.target;
                int defaultState = ChristmasPromotionStoreActivity.DEFAULT_STATE;
                activity.setPlan(SubscriptionPlan.WEEKLY);
                return;
            }
            case 5: {
                CoinBonusActivity activity = (CoinBonusActivity) this.target;
                String tag = CoinBonusActivity.TAG;
                activity.claimReward(false);
                Context context = Analytics.context;
                // The size parameter comes from the static bonusSize, so it reports the current
                // static value and not a per-instance one.
                Bundle bundle = BundleUtils.bundleOf("button", "claim");
                bundle.putInt("size", CoinBonusActivity.bonusSize);
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "TaskFinishedActivity_CoinBonus_onClick");
                return;
            }
            case 6: {
                ComponentActivity activity = (CropActivity) this.target;
                Bitmap.CompressFormat compressFormat = CropActivity.COMPRESS_FORMAT;
                // Goes through the activity's back handling rather than calling finish, so any
                // back logic in CropActivity still applies.
                activity.onBackPressed();
                return;
            }
            case 7: {
                Activity activity = (DailyDetailActivity) this.target;
                activity.finish();
                return;
            }
            case 8: {
                SubscriptionOptions options = (SubscriptionOptions) this.target;
                // A tap on a disabled view does nothing, not even a listener call.
                if (view.isEnabled()) {
                    SubscriptionOptions.Listener listener = options.listener;
                    if (listener != null) {
                        listener.onPlanClicked();
                    }
                    // The listener is notified first, then the fixed 7-day plan is selected, and
                    // the buttons are refreshed last so they show the new choice.
                    options.selectPlan("7_days");
                    options.updateButtons();
                }
                return;
            }
            case 9: {
                HalloweenPromotionActivity activity = (HalloweenPromotionActivity) this.target;
                boolean shown = HalloweenPromotionActivity.promotionShownInSession;
                activity.selectPlan(SubscriptionPlan.WEEKLY);
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("btn_text", "week");
                // Records which screen opened the promotion with the weekly-plan tap.
                bundle.putString("from", activity.getFromScreen());
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "ChristmasPage_onClick");
                return;
            }
            case 11: {
                ModuleDetailActivity activity = (ModuleDetailActivity) this.target;
                int initialState = ChristmasPromotionActivity.initialState;
                // The Launcher builds the intent with the "themepage" source label, and starting
                // it goes through the ad-click check below.
                safedkStartActivity(activity,
                        ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null, "themepage"));
                return;
            }
            case 12: {
                MovieRewardActivity activity = (MovieRewardActivity) this.target;
                int initialState = MovieRewardActivity.INITIAL_STATE;
                View loadingView = activity.loadingView;
                // The expression is 1 when the loading view is VISIBLE (0) and 0 otherwise, so the
                // branch runs only while nothing is loading; a tap during a save is ignored.
                if ((loadingView.getVisibility() == 0 ? 1 : notVisible) == 0) {
                    String[] permissions = PermissionUtils.STORAGE_PERMISSIONS;
                    // Without storage permission this tap only asks for it, with request code
                    // 1001, and saves nothing; the analytics event below is logged in both
                    // branches.
                    if (!PermissionUtils.hasPermissions(activity, permissions)) {
                        ActivityCompat.requestPermissions(activity, permissions, 1001);
                    } else {
                        // Loading is switched on before the save starts, which makes the
                        // visibility check above ignore further taps until the loading view is
                        // hidden again.
                        activity.setLoading(true);
                        // The save runs on the io worker, and its result is delivered to
                        // ImageExportObserver on the main thread.
                        Completable.create(new ImageExportTask(activity, "download.jpg", new LiveDataHolder<>(), activity, 0))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ImageExportObserver(activity, true));
                    }
                    Context context = Analytics.context;
                    Bundle bundle = BundleUtils.bundleOf("button", "download");
                    Unit unit = Unit.INSTANCE;
                    ((Analytics.AnalyticsLogger) null).logEvent(bundle, "FilmEvent_Rewardpage_onClick");
                }
                return;
            }
            case 13: {
                PaintingTaskActivity paintingTaskActivity = (PaintingTaskActivity) this.target;
                // When ready, the hint reward is doubled: a rewardHintCount of 3 adds 6 hints.
                if (paintingTaskActivity.isDoubleHintsReady()) {
                    PaintingTaskActivity.addHints(paintingTaskActivity, HintCounterHolder.rewardHintCount * 2);
                } else {
                    ToastHelper.makeText(paintingTaskActivity, R.string.toast_message_double_hints_not_ready, 0).show();
                    // When not ready, the user is told so, a reward ad is loaded, the request is
                    // marked pending and the timer is restarted with cancel before start.
                    paintingTaskActivity.loadRewardAd();
                    paintingTaskActivity.doubleHintsPending = true;
                    paintingTaskActivity.doubleHintsTimer.cancel();
                    paintingTaskActivity.doubleHintsTimer.start();
                }
                View doubleHintsView = paintingTaskActivity.clDoubleHints;
                // The double-hints button is hidden (GONE) on both paths, so the offer can be
                // taken only once from this view.
                doubleHintsView.setVisibility(8);
                Context context = Analytics.context;
                ((Analytics.AnalyticsLogger) null).logNamedEvent("DoubleHints_Icon_onClick");
                return;
            }
            case 14: {
                PlayingTimeTaskFinishActivity activity = (PlayingTimeTaskFinishActivity) this.target;
                // The reward is claimed before the activity is finished.
                activity.claimReward();
                activity.finish();
                return;
            }
            case 15: {
                ScratchcardEventActivity activity = (ScratchcardEventActivity) this.target;
                View congratulationView = activity.vCongratulation;
                congratulationView.setVisibility(8);
                // getSystemService can return null, so the keyboard is hidden only when the
                // service is found.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    View inputView = activity.etCongratulationInput;
                    // Uses the input field's window token, so the keyboard tied to that field is
                    // the one closed.
                    inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                }
                return;
            }
            case 16: {
                SearchActivity activity = (SearchActivity) this.target;
                activity.onBackPressed();
                return;
            }
            case 17: {
                SettingsActivity activity = (SettingsActivity) this.target;
                // Opening the privacy page needs some app that handles ACTION_VIEW for the link;
                // when none exists the exception is caught and a toast is shown instead.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://app.example/paint_color_privacy.html"));
                    safedkStartActivity(activity, intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.makeText(activity, R.string.toast_message_no_browser, 0).show();
                }
                return;
            }
            case 18: {
                DialogFragment badgeEventFragment = (BadgeEventFragment) this.target;
                // dismissAllowingStateLoss does not throw when state has already been saved, so a
                // late tap can still close the dialog.
                badgeEventFragment.dismissAllowingStateLoss();
                return;
            }
            case 19: {
                CardEventUnlockDialog dialog = (CardEventUnlockDialog) this.target;
                CardEventUnlockDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    // The listener is told to continue before the dialog is dismissed, and a null
                    // listener is skipped.
                    listener.onContinue();
                }
                dialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("button", "continue");
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "CardEvent_UnlockDialog_show");
                return;
            }
            case 20: {
                CheckInRewardDialog checkInRewardDialog = (CheckInRewardDialog) this.target;
                CheckInRewardDialog.RewardListener listener = checkInRewardDialog.listener;
                if (listener != null) {
                    // The listener gets false as the claim result, and the dialog is closed
                    // whether or not a listener is set.
                    listener.onClaimResult(false);
                }
                checkInRewardDialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                // A plain Bundle is used here so that both the reward type name and the button can
                // be put in.
                Bundle bundle = new Bundle();
                bundle.putString("type", checkInRewardDialog.getRewardTypeName());
                bundle.putString("button", "claim");
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "CheckinEvent_DailyReward_onClick");
                return;
            }
            case 21: {
                StoreOfferDialog dialog = (StoreOfferDialog) this.target;
                String sku = dialog.getSku();
                // The purchase starts only when a merchandise entry exists for the dialog's SKU;
                // an unknown SKU does nothing.
                Merchandise merchandise = AppMonetizationHelper.getMerchandise(sku);
                if (merchandise != null) {
                    dialog.purchase(new PurchaseInfo(sku, "inapp", merchandise));
                }
                return;
            }
            case 22: {
                GachaGiftDialog dialog = (GachaGiftDialog) this.target;
                GachaGiftDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    // This branch does not dismiss the dialog; closing it is left to the listener
                    // or the dialog.
                    listener.onDownload();
                }
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("button", "download");
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "GachaEvent_GetGiftDialog_onClick");
                return;
            }
            case 23: {
                DialogFragment dialog = (DiamondConfirmDialog) this.target;
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 24: {
                Fragment fragment = (CardEventDialog2) this.target;
                // getChildFragmentManager throws while the fragment is not attached, so taps made
                // before attach or after detach are skipped.
                if (fragment.isAdded()) {
                    EventHistoryFragment historyDialog = new EventHistoryFragment();
                    historyDialog.setCancelable(false);
                    historyDialog.setArguments(new Bundle());
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    // Shown through the child manager, so the history dialog follows this
                    // fragment's lifecycle, and setCancelable(false) blocks closing it by back
                    // press or outside touch.
                    historyDialog.show(childFragmentManager, "card_event_history");
                }
                return;
            }
            case 25: {
                FuriousRacingEventFragment furiousRacingEventFragment = (FuriousRacingEventFragment) this.target;
                // Clicks on any other kind of view leave taskView null and are ignored, as are
                // task views with no task brief.
                if (view instanceof FuriousRacingTaskView) {
                    taskView = (FuriousRacingTaskView) view;
                }
                if (taskView != null) {
                    PaintingTaskBrief task = taskView.getTaskBrief();
                    if (task != null) {
                        furiousRacingEventFragment.handleTaskClick(task);
                        Context context = Analytics.context;
                        Bundle bundle = new Bundle();
                        bundle.putString("cardName", task.getId());
                        Unit unit = Unit.INSTANCE;
                        ((Analytics.AnalyticsLogger) null).logEvent(bundle, "RacingEvent_Image_onClick");
                    }
                }
                return;
            }
            case 27: {
                DialogFragment longPressHintDialog = (LongPressHintDialog) this.target;
                LongPressHintDialog.Helper companion = LongPressHintDialog.Helper;
                // The static current reference is cleared before dismissing, so it no longer
                // points at this dialog.
                LongPressHintDialog.current = null;
                longPressHintDialog.dismissAllowingStateLoss();
                return;
            }
            case 28: {
                SyncFragment syncFragment = (SyncFragment) this.target;
                ViewPager pager = syncFragment.pager;
                // From any page other than 1 the first tap only moves to page 1; a tap made
                // there scrolls its list to the top.
                if (pager.getCurrentItem() == 1) {
                    syncFragment.scrollToTop();
                } else {
                    ViewPager currentPager = syncFragment.pager;
                    currentPager.setCurrentItem(1, true);
                }
                return;
            }
            // Any code without its own case, for example 2, 10 or 26, lands here and its target
            // must be a LogOutDialogFragment.
            default: {
                LogOutDialogFragment logOutDialog = (LogOutDialogFragment) this.target;
                logOutDialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("btn", "cancel");
                bundle.putString("from", logOutDialog.getFrom());
                Unit unit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "Logout_Window_onClick");
                return;
            }
        }
    }

    // Starts the activity after passing the intent through SafeDK's ad-click detection.
    public static void safedkStartActivity(Context context, Intent intent) {
        // The call is logged before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The intent goes through ad-click detection before the activity is started.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
