/*
 * Turns a view click into one of many screen-specific actions, picked by the integer type and
 * applied to the target object, both fixed when the listener is built. onClick switches on type,
 * casts target to the class that case expects and then calls into it: choosing purchase plans,
 * closing dialogs, moving a pager, requesting rewarded ads, checking an email address, clearing a
 * search box or opening the check-in screen. Many cases then put button details into a Bundle for
 * an analytics event. The type and the target's class must agree, because a mismatch fails at the
 * cast with a ClassCastException. The static startActivityWithSafeDk helper is how the check-in
 * case launches its Intent.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager.widget.ViewPager;

import com.applovin.impl.a.a.a_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.CheckInActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionStoreActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DialogStylePromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.ScratchcardEventActivity;
import com.norsalix.art.activity.ScratchcardEventActivity.SubmitEventEmailCoroutine;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.ThemeRewardActivity;
import com.norsalix.art.activity.fragment.LocalTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ConstellationsTaskView;
import com.norsalix.art.view.RewardNotifyView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Both fields are final, so a listener's action cannot be changed after construction; a view that
 * needs a different action needs a new listener.
 */
public final class ActionClickListener implements View.OnClickListener {

    // Selects which of the bundled click actions runs for the target.
    public final int type;
    /**
     * Declared as Object because every case casts it to a different screen, dialog or fragment
     * class; the runtime class must be the one the case for type expects.
     */
    public final Object target;

    /**
     * Target comes first and type second, the reverse of IdleFragmentSetup's constructor.
     */
    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only cases 0, 5 and 15 read the clicked view; every other case works from target alone.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns after its action. A type with no case, such as 16 or anything above
        // 28, falls to default and is cast to TaskDetailDialog.
        switch (type) {
            // Hands both the target and the clicked view to a static method on the target's own
            // class.
            case 0:
                a_2.e((a_2) target, view);
                return;
            // Passes WEEKLY to the activity's selectPlan, then builds an event bundle holding
            // btn_text "week" and the result of getFromScreen under "from".
            case 1:
                ChristmasPromotionActivity christmasPromotionActivity = (ChristmasPromotionActivity) target;
                Intrinsics.f(christmasPromotionActivity, "this$0");
                christmasPromotionActivity.selectPlan(SubscriptionPlan.WEEKLY);
                Bundle christmasBundle = BundleUtils.bundleOf("btn_text", "week");
                christmasBundle.putString("from", christmasPromotionActivity.getFromScreen());
                ((Analytics.AnalyticsLogger) null).logEvent(christmasBundle, "ChristmasPage_onClick");
                return;
            // Passes YEARLY to setPlan and nothing more; unlike cases 1 and 6, no event bundle is
            // built.
            case 2:
                ChristmasPromotionStoreActivity christmasPromotionStoreActivity = (ChristmasPromotionStoreActivity) target;
                Intrinsics.f(christmasPromotionStoreActivity, "this$0");
                christmasPromotionStoreActivity.setPlan(SubscriptionPlan.YEARLY);
                return;
            // A tap on the 1:1 ratio button does nothing while that button is already selected, so
            // repeated taps never re-run the selection below.
            case 3:
                CropActivity cropActivity = (CropActivity) target;
                Intrinsics.f(cropActivity, "this$0");
                View view2 = cropActivity.tvRatio1_1;
                // Each view field is null-checked before use; a null field sends the branch into a
                // throw that receives the field's name, so nothing after it runs.
                if (view2 == null) {
                    Intrinsics.n("tvRatio1_1");
                    throw null;
                } else if (!view2.isSelected()) {
                    View view3 = cropActivity.tvRatio1_1;
                    if (view3 == null) {
                        Intrinsics.n("tvRatio1_1");
                        throw null;
                    }
                    // Selects 1:1 and clears 4:3, keeping the two ratio buttons mutually
                    // exclusive.
                    view3.setSelected(true);
                    View view4 = cropActivity.tvRatio4_3;
                    if (view4 == null) {
                        Intrinsics.n("tvRatio4_3");
                        throw null;
                    }
                    view4.setSelected(false);
                    // getOrNull returns null for an empty cropRatioViews instead of throwing, so
                    // with no ratio views only the button states change; otherwise the first one
                    // gets a simulated click that runs its own listener.
                    View firstRatioView = (ViewGroup) CollectionsKt.getOrNull(cropActivity.cropRatioViews, 0);
                    if (firstRatioView != null) {
                        firstRatioView.performClick();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 4:
                DialogStylePromotionActivity dialogStylePromotionActivity = (DialogStylePromotionActivity) target;
                Intrinsics.f(dialogStylePromotionActivity, "this$0");
                // The purchase starts only when hasPremiumAccess and purchaseInProgress are both
                // false, so a tap while either holds is ignored. getMerchandise is then asked for
                // the product of promotionType, and a null result also ends the tap with no
                // purchase.
                if (!dialogStylePromotionActivity.hasPremiumAccess() && !dialogStylePromotionActivity.purchaseInProgress) {
                    Merchandise merchandise = AppMonetizationHelper.getMerchandise(dialogStylePromotionActivity.promotionType.productId);
                    if (merchandise != null) {
                        SubscriptionPlan promotionType = dialogStylePromotionActivity.promotionType;
                        // PurchaseInfo bundles the plan's product id and product type with the
                        // merchandise found for that same id.
                        dialogStylePromotionActivity.launchPurchase(new PurchaseInfo(promotionType.productId, promotionType.productType, merchandise));
                        return;
                    }
                    return;
                }
                return;
            case 5:
                TrialDialog trialDialog = (TrialDialog) target;
                Intrinsics.f(trialDialog, "this$0");
                // A disabled button is ignored. When it is enabled, the listener is optional, but
                // tracking "15_days" and closing the dialog run either way.
                if (view.isEnabled()) {
                    TrialDialog.Listener listener = trialDialog.listener;
                    if (listener != null) {
                        listener.onSelected();
                    }
                    trialDialog.track("15_days");
                    trialDialog.closeDialog();
                    return;
                }
                return;
            case 6:
                HalloweenPromotionActivity halloweenPromotionActivity = (HalloweenPromotionActivity) target;
                Intrinsics.f(halloweenPromotionActivity, "this$0");
                // Same steps as case 1, but with YEARLY_DISCOUNT and btn_text "year".
                halloweenPromotionActivity.selectPlan(SubscriptionPlan.YEARLY_DISCOUNT);
                Bundle halloweenBundle = BundleUtils.bundleOf("btn_text", "year");
                halloweenBundle.putString("from", halloweenPromotionActivity.getFromScreen());
                ((Analytics.AnalyticsLogger) null).logEvent(halloweenBundle, "ChristmasPage_onClick");
                return;
            case 7:
                PaintingTaskActivity paintingTaskActivity = (PaintingTaskActivity) target;
                Intrinsics.f(paintingTaskActivity, "this$0");
                // canShowHintAd picks the branch. If true, the reward view shows lotteryPropsNum
                // and the event icon, a rewarded ad is requested and the card award view is
                // hidden. If false, a short "not ready" toast appears and showHintAd is called.
                // After either branch, the active card event, when there is one, has its id logged
                // under eventKey.
                if (paintingTaskActivity.canShowHintAd()) {
                    RewardNotifyView rewardNotifyView = paintingTaskActivity.rewardNotifyView;
                    if (rewardNotifyView == null) {
                        Intrinsics.n("rewardNotifyView");
                        throw null;
                    }
                    rewardNotifyView.setCardCountText(paintingTaskActivity.lotteryPropsNum);
                    RewardNotifyView rewardNotifyView2 = paintingTaskActivity.rewardNotifyView;
                    if (rewardNotifyView2 == null) {
                        Intrinsics.n("rewardNotifyView");
                        throw null;
                    }
                    String str = paintingTaskActivity.cardEventIconUrl;
                    Intrinsics.f(str, "imageUrl");
                    // An empty cardEventIconUrl leaves the default icon showing; otherwise the
                    // default icon and its background are set to View.GONE (8) before the remote
                    // image loads into iconView.
                    if (str.length() != 0) {
                        rewardNotifyView2.defaultIcon.setVisibility(8);
                        rewardNotifyView2.defaultIconBackground.setVisibility(8);
                        // Glide is started only while ActivityUtils reports the activity alive,
                        // because Glide rejects loads for a destroyed activity; the request
                        // targets 150 by 150 pixels with fitCenter, so the image keeps its aspect
                        // ratio inside that square.
                        if (ActivityUtils.isAlive(paintingTaskActivity)) {
                            Glide.with((Context) paintingTaskActivity).load(str).apply(((RequestOptions) new RequestOptions().override(150, 150)).fitCenter()).into(rewardNotifyView2.iconView);
                        }
                    }
                    // The callback gets the same lotteryPropsNum that was just displayed, and the
                    // request returned by requestRewardedAd is stored in the activity's
                    // pendingRequest.
                    HintRewardCallback hintRewardCallback = new HintRewardCallback(paintingTaskActivity.lotteryPropsNum, paintingTaskActivity, true);
                    paintingTaskActivity.pendingRequest = AdHelper2.requestRewardedAd(paintingTaskActivity, null, hintRewardCallback);
                    View view5 = paintingTaskActivity.cardAwardView;
                    if (view5 == null) {
                        Intrinsics.n("cardAwardView");
                        throw null;
                    }
                    view5.setVisibility(8);
                } else {
                    ToastHelper.makeText(paintingTaskActivity, R.string.toast_message_double_hints_not_ready, 0).show();
                    paintingTaskActivity.showHintAd();
                }
                CardEventInfo activateEvent = CardEventInfo.Companion.getActivateEvent();
                if (activateEvent != null) {
                    Bundle cardEventBundle = new Bundle();
                    cardEventBundle.putString("eventKey", activateEvent.getId());
                    ((Analytics.AnalyticsLogger) null).logEvent(cardEventBundle, "CardPropsReward_Icon_onClick");
                }
                return;
            case 8:
                ScratchcardEventActivity scratchcardEventActivity = (ScratchcardEventActivity) target;
                Intrinsics.f(scratchcardEventActivity, "this$0");
                AppCompatEditText congratulationInput = scratchcardEventActivity.etCongratulationInput;
                if (congratulationInput == null) {
                    Intrinsics.n("etCongratulationInput");
                    throw null;
                }
                // String.valueOf turns a null Editable into the four letters "null", which fails
                // the email pattern, so an empty or missing input always ends at the error toast.
                String email = String.valueOf(congratulationInput.getText());
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The submit coroutine runs on the main dispatcher in the activity's lifecycle
                    // scope, so it is cancelled if the activity is destroyed before it finishes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scratchcardEventActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new SubmitEventEmailCoroutine(email, scratchcardEventActivity, null));
                } else {
                    ToastHelper.makeText(scratchcardEventActivity, R.string.toast_message_fail_invalid_input, 0).show();
                }
                return;
            case 9:
                SearchActivity searchActivity = (SearchActivity) target;
                Intrinsics.f(searchActivity, "this$0");
                AppCompatEditText editText = searchActivity.etSearchView;
                // Clears the search box, puts focus back in it and asks the input method to show
                // the keyboard; a null field ends in the same kind of throw as in case 3.
                if (editText != null) {
                    editText.setText("", TextView.BufferType.NORMAL);
                    AppCompatEditText editText2 = searchActivity.etSearchView;
                    if (editText2 == null) {
                        Intrinsics.n("etSearchView");
                        throw null;
                    }
                    editText2.requestFocus();
                    AppCompatEditText editText3 = searchActivity.etSearchView;
                    if (editText3 == null) {
                        Intrinsics.n("etSearchView");
                        throw null;
                    }
                    Object systemService = searchActivity.getSystemService("input_method");
                    // The service is type-checked rather than cast directly, so if it is missing
                    // or of another type the keyboard step is skipped without an error.
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText3, 0);
                        return;
                    }
                    return;
                }
                Intrinsics.n("etSearchView");
                throw null;
            case 10:
                ThemeRewardActivity themeRewardActivity = (ThemeRewardActivity) target;
                Intrinsics.f(themeRewardActivity, "this$0");
                // Calling finish first still works because finish only schedules the close, so
                // getIntent returns the launching intent afterwards; a missing extra_theme_id is
                // logged as an empty string.
                themeRewardActivity.finish();
                Bundle themeBundle = new Bundle();
                String themeId = themeRewardActivity.getIntent().getStringExtra("extra_theme_id");
                themeBundle.putString("themeKey", themeId != null ? themeId : "");
                ((Analytics.AnalyticsLogger) null).logEvent(themeBundle, "Theme_GiftDialog_Button_onClick");
                return;
            case 11:
                BlackFridayDialog blackFridayDialog = (BlackFridayDialog) target;
                Intrinsics.f(blackFridayDialog, "this$0");
                // dismissAllowingStateLoss, used by every dialog case here, does not throw when
                // the dialog's state has already been saved, unlike dismiss.
                blackFridayDialog.dismissAllowingStateLoss();
                Bundle blackFridayBundle = BundleUtils.bundleOf("button", "close");
                ((Analytics.AnalyticsLogger) null).logEvent(blackFridayBundle, "BFSale_GuideDialog_onClick");
                return;
            case 12:
                CardEventDialog2 cardEventDialog2 = (CardEventDialog2) target;
                Intrinsics.f(cardEventDialog2, "this$0");
                // While unlocking is true, the close tap is ignored, so the dialog stays open
                // until unlocking ends.
                if (!cardEventDialog2.unlocking) {
                    cardEventDialog2.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 13:
                CardEventUnlockDialog cardEventUnlockDialog = (CardEventUnlockDialog) target;
                Intrinsics.f(cardEventUnlockDialog, "this$0");
                cardEventUnlockDialog.dismissAllowingStateLoss();
                Bundle unlockBundle = BundleUtils.bundleOf("button", "close");
                ((Analytics.AnalyticsLogger) null).logEvent(unlockBundle, "CardEvent_UnlockDialog_show");
                return;
            case 14:
                CheckInRewardDialog checkInRewardDialog = (CheckInRewardDialog) target;
                Intrinsics.f(checkInRewardDialog, "this$0");
                // The listener is optional; when set, it receives false through onClaimResult
                // before the dialog is dismissed, and the reward type name and "claim" then go
                // into the event bundle.
                CheckInRewardDialog.RewardListener rewardListener = checkInRewardDialog.listener;
                if (rewardListener != null) {
                    rewardListener.onClaimResult(false);
                }
                checkInRewardDialog.dismissAllowingStateLoss();
                Bundle checkInBundle = new Bundle();
                checkInBundle.putString("type", checkInRewardDialog.getRewardTypeName());
                checkInBundle.putString("button", "claim");
                ((Analytics.AnalyticsLogger) null).logEvent(checkInBundle, "CheckinEvent_DailyReward_onClick");
                return;
            case 15:
                ConstellationsFragment constellationsFragment = (ConstellationsFragment) target;
                Intrinsics.f(constellationsFragment, "this$0");
                FragmentActivity activity2 = constellationsFragment.getActivity();
                // Acts only when the fragment is attached to an activity, the clicked view is a
                // ConstellationsTaskView and that view returns a task brief; any other click does
                // nothing.
                if (activity2 != null) {
                    ConstellationsTaskView constellationsTaskView = view instanceof ConstellationsTaskView ? (ConstellationsTaskView) view : null;
                    if (constellationsTaskView != null) {
                        PaintingTaskBrief taskBrief = constellationsTaskView.getTaskBrief();
                        if (taskBrief != null) {
                            // A locked tile shows a long toast instead of opening; an unlocked one
                            // goes to onTaskClicked and logs the brief's id as cardName.
                            if (constellationsTaskView.getLocked()) {
                                Toast lockedToast = ToastHelper.makeText(activity2, R.string.constellation_locked, 1);
                                View view6 = lockedToast.getView();
                                // getView can return null for a toast, so the message is centered
                                // only when its TextView is found; gravity 17 is Gravity.CENTER.
                                TextView textView = view6 != null ? (TextView) view6.findViewById(android.R.id.message) : null;
                                TextView messageView = null;
                                if (textView instanceof TextView) {
                                    messageView = textView;
                                }
                                if (messageView != null) {
                                    messageView.setGravity(17);
                                }
                                lockedToast.show();
                            } else {
                                constellationsFragment.onTaskClicked(taskBrief);
                                Bundle gachaBundle = new Bundle();
                                gachaBundle.putString("cardName", taskBrief.getId());
                                ((Analytics.AnalyticsLogger) null).logEvent(gachaBundle, "GachaEvent_Image_onClick");
                            }
                        }
                    }
                }
                return;
            case 17:
                SyncFragment syncFragment = (SyncFragment) target;
                Intrinsics.f(syncFragment, "this$0");
                ViewPager viewPager = syncFragment.pager;
                if (viewPager != null) {
                    // If page 2 is already showing, the tap scrolls it to the top instead of
                    // changing pages; otherwise the pager moves to page 2 with a smooth scroll.
                    if (viewPager.getCurrentItem() == 2) {
                        syncFragment.scrollToTop();
                        return;
                    }
                    ViewPager viewPager2 = syncFragment.pager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(2, true);
                        return;
                    } else {
                        Intrinsics.n("pager");
                        throw null;
                    }
                }
                Intrinsics.n("pager");
                throw null;
            case 18:
                LocalTaskListFragment localTaskListFragment = (LocalTaskListFragment) target;
                Intrinsics.f(localTaskListFragment, "this$0");
                localTaskListFragment.onActionButtonClicked();
                return;
            case 19:
                PrizeWheelRewardDialog prizeWheelRewardDialog = (PrizeWheelRewardDialog) target;
                Intrinsics.f(prizeWheelRewardDialog, "this$0");
                // Dismisses first, then logs btn_text "cancel".
                prizeWheelRewardDialog.dismissAllowingStateLoss();
                Bundle prizeWheelBundle = BundleUtils.bundleOf("btn_text", "cancel");
                ((Analytics.AnalyticsLogger) null).logEvent(prizeWheelBundle, "PrizeWheel_RewardAnim_onClick");
                return;
            case 20:
                PaintingTaskListContainerFragment containerFragment = (PaintingTaskListContainerFragment) target;
                Intrinsics.f(containerFragment, "this$0");
                FragmentActivity checkInParent = containerFragment.getActivity();
                // CheckInActivity opens with extra_from "click" only while the fragment is
                // attached, but the click event is logged either way.
                if (checkInParent != null) {
                    Intent intent = new Intent(checkInParent, CheckInActivity.class);
                    intent.putExtra("extra_from", "click");
                    startActivityWithSafeDk(checkInParent, intent);
                }
                ((Analytics.AnalyticsLogger) null).logEvent("CheckinEvent_FAB_onClick");
                return;
            case 21:
                PrincessEventDialog princessEventDialog = (PrincessEventDialog) target;
                Intrinsics.f(princessEventDialog, "this$0");
                // The close tap is ignored while timerActive is true.
                if (!princessEventDialog.timerActive) {
                    princessEventDialog.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 22:
                PromotionStoreDialogs promotionStoreDialogs = (PromotionStoreDialogs) target;
                Intrinsics.f(promotionStoreDialogs, "this$0");
                View view7 = promotionStoreDialogs.pbAdLoading;
                if (view7 != null) {
                    // Visibility 0 is View.VISIBLE, so while the loading indicator shows, the tap
                    // is ignored, which keeps repeated taps from starting a second ad request.
                    if (view7.getVisibility() != 0) {
                        // useRewardAdHelper("hint") picks between two ad paths. Both call
                        // showAdLoading before anything else, and both skip the ad when the
                        // fragment is detached, yet the click event below is still logged.
                        if (AdHelper2.useRewardAdHelper("hint")) {
                            FragmentActivity activity3 = promotionStoreDialogs.getActivity();
                            if (activity3 != null) {
                                HintAdShowCallback hintAdShowCallback = new HintAdShowCallback(promotionStoreDialogs);
                                promotionStoreDialogs.showAdLoading();
                                // A loaded ad gets the callback attached, a show event logged and
                                // setSkipCount applied to "ad_hint"; if none is loaded,
                                // showInterstitial is called, the same callback is attached and
                                // adTimer is started.
                                if (RewardAdHelper.isLoaded("hint")) {
                                    RewardAdHelper.setListener(hintAdShowCallback, "hint");
                                    RewardAdHelper.instance.logEvent(null, "hint", true);
                                    AdPrefs.setSkipCount("ad_hint");
                                    ((Analytics.AnalyticsLogger) null).logEvent("RewardVideo_Hint_show");
                                } else {
                                    RewardAdHelper.instance.showInterstitial(activity3, "hint", true, true);
                                    RewardAdHelper.setListener(hintAdShowCallback, "hint");
                                    promotionStoreDialogs.adTimer.start();
                                }
                            }
                        } else {
                            FragmentActivity activity4 = promotionStoreDialogs.getActivity();
                            if (activity4 != null) {
                                HintAdRewardCallback hintAdRewardCallback = new HintAdRewardCallback(promotionStoreDialogs, activity4);
                                promotionStoreDialogs.showAdLoading();
                                List<AdType> list2 = BaseHintStoreActivity.adLocations;
                                // A ready ad is shown at once. Otherwise loading starts, and a
                                // AdCountdownTimer stored in fallbackTimer is started with
                                // the same reward callback.
                                if (AdHelper2.isAdReady(activity4, list2)) {
                                    AdHelper2.showAd(activity4, "hint", list2, hintAdRewardCallback);
                                    ((Analytics.AnalyticsLogger) null).logEvent("RewardVideo_Hint_show");
                                } else {
                                    AdHelper2.loadAd(activity4, "hint", list2, false);
                                    AdCountdownTimer fallbackTimer = new AdCountdownTimer(activity4, promotionStoreDialogs, hintAdRewardCallback);
                                    promotionStoreDialogs.fallbackTimer = fallbackTimer;
                                    fallbackTimer.start();
                                }
                            }
                        }
                        // The event name comes from screenName: a screenName of "HintStore" gives
                        // "HintStore_onClick", logged with btn "video".
                        String clickEventName = promotionStoreDialogs.screenName + "_onClick";
                        Bundle videoBundle = BundleUtils.bundleOf("btn", "video");
                        ((Analytics.AnalyticsLogger) null).logEvent(videoBundle, clickEventName);
                        return;
                    }
                    return;
                }
                Intrinsics.n("pbAdLoading");
                throw null;
            case 23:
                PuzzleEventDialogFragment puzzleEventDialogFragment = (PuzzleEventDialogFragment) target;
                Intrinsics.f(puzzleEventDialogFragment, "this$0");
                puzzleEventDialogFragment.onPosterClicked();
                return;
            case 24:
                RankingFragment rankingFragment = (RankingFragment) target;
                Intrinsics.f(rankingFragment, "this$0");
                // Scrolls the ranking lists to the top, then logs page "ranking".
                rankingFragment.scrollListsToTop();
                Bundle rankingBundle = BundleUtils.bundleOf("page", "ranking");
                ((Analytics.AnalyticsLogger) null).logEvent(rankingBundle, "ScrollToTop_Button_onClick");
                return;
            case 25:
                RemoveWatermarkDialog removeWatermarkDialog = (RemoveWatermarkDialog) target;
                Intrinsics.f(removeWatermarkDialog, "this$0");
                removeWatermarkDialog.dismissAllowingStateLoss();
                return;
            case 26:
                UnlockRewardDialog watchAdDialog = (UnlockRewardDialog) target;
                Intrinsics.f(watchAdDialog, "this$0");
                // The "cancel" click is tracked before the dialog is dismissed.
                watchAdDialog.trackClick("cancel");
                watchAdDialog.dismissAllowingStateLoss();
                return;
            case 27:
                ScratchcardRemainingRewardDialog scratchcardRemainingRewardDialog = (ScratchcardRemainingRewardDialog) target;
                Intrinsics.f(scratchcardRemainingRewardDialog, "this$0");
                scratchcardRemainingRewardDialog.dismissAllowingStateLoss();
                ((Analytics.AnalyticsLogger) null).logEvent("HalloweenScratch_ClaimDialog_onClick");
                return;
            case 28:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                Intrinsics.f(confirmDialog, "this$0");
                confirmDialog.dismissAllowingStateLoss();
                return;
            default:
                TaskDetailDialog taskDetailDialogFragment = (TaskDetailDialog) target;
                Intrinsics.f(taskDetailDialogFragment, "this$0");
                taskDetailDialogFragment.onVideoClick();
                return;
        }
    }

    // Starts the activity through SafeDK's ad-click detection.
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The SafeDK log line is written even when intent is null; a null intent then returns
        // without starting anything.
        if (intent == null) {
            return;
        }
        // The intent is passed to BrandSafetyUtils before it is started, with "bolts" as the
        // second argument.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        // The check-in case passes an activity, so the intent needs no FLAG_ACTIVITY_NEW_TASK; a
        // non-activity context would need that flag for startActivity to succeed.
        context.startActivity(intent);
    }
}
