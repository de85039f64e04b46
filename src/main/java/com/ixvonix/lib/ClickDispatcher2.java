/*
 * Routes a view click to one of many screen actions, chosen by an integer id fixed at construction
 * together with the object the action runs on. onClick switches on that id, casts target to the
 * class that branch expects, and then acts on it: it selects plans, starts purchases, dismisses
 * dialogs, moves a selection, scrolls, and logs analytics events. Whoever builds the dispatcher
 * must pair each id with a target of the matching class, because every branch casts target
 * directly and a wrong pairing ends in a ClassCastException. safeStartActivity wraps
 * Context.startActivity with an ad-click check and a guard for a null intent.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;

import kotlin.Unit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionStoreActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DialogStylePromotionStoreActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionStoreActivity;
import com.norsalix.art.activity.HintsStoreActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ModuleThemeActivity;
import com.norsalix.art.activity.ScratchcardEventActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.ScratchcardScratchAreaView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Iterator;
import java.util.List;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Picks the branch onClick runs. Ids 0 to 28 each have a case, and 12 shares its branch with
     * every unlisted id.
     */
    public final int actionId;
    /**
     * The object each branch casts to its own expected type and acts on. It is held for the
     * dispatcher's whole lifetime.
     */
    public final Object target;

    /**
     * The object comes first and the action id second, which is the reverse of the field order.
     */
    public ClickDispatcher2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        // Only case 26 uses this value. It is the filter text when the input field has no text.
        String str = "";
        // Case 2 keeps this default for product ids whose case only breaks: the two month-discount
        // ids, "12.99usd_month" and the empty id all log "month".
        String btnText = "month";
        // Index counter for the wrap-around pass in case 10. It starts at 0 so that pass scans
        // from the first card.
        int i2 = 0;
        // Id 12 and any id not listed here both reach the default branch, which treats target as a
        // TaskDetailDialog.
        switch (i) {
            case 0:
                com.applovin.impl.mediation.debugger.ui.testmode.a.d((com.applovin.impl.mediation.debugger.ui.testmode.a) this.target, view);
                return;
            case 1:
                // Case 1 selects the monthly plan, then logs a click tagged with btn_text "month"
                // and the screen the user came from.
                ChristmasPromotionActivity this$0 = (ChristmasPromotionActivity) this.target;
                Intrinsics.checkParameter(this$0, "this$0");
                this$0.selectPlan(SubscriptionPlan.MONTHLY);
                Context appContext = Analytics.context;
                Bundle create = BundleUtils.create("btn_text", "month");
                create.putString("from", this$0.getFromScreen());
                Unit unit = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(create, "ChristmasPage_onClick");
                return;
            case 2:
                ChristmasPromotionStoreActivity this$02 = (ChristmasPromotionStoreActivity) this.target;
                Intrinsics.checkParameter(this$02, "this$0");
                // A tap is ignored while a purchase is already running or once premium access is
                // held, so repeated taps cannot start overlapping purchase flows.
                if (this$02.purchaseInProgress || this$02.hasPremiumAccess()) {
                    return;
                }
                SubscriptionPlan planType = this$02.currentPlan;
                // With no plan selected, control skips to the throw after this block, which
                // reports "mSelectedPlan" as uninitialized.
                if (planType != null) {
                    String str2 = planType.productId;
                    // Turns the product id into the btn_text label that gets logged. Hint packs
                    // log their count or "unlimitedHints", and week or year ids log "week" or
                    // "year". For example, "39.99usd_year_xmas" logs "year", and an id not listed
                    // logs "unknown".
                    switch (str2) {
                        case "5.99usd_50hints":
                            btnText = "50hints";
                            break;
                        case "4.99usd_unlimitedhint":
                            btnText = "unlimitedHints";
                            break;
                        case "9.99usd_unlimitedhints":
                            btnText = "unlimitedHints";
                            break;
                        case "4.99usd_week":
                            btnText = "week";
                            break;
                        case "5.99usd_month_discount":
                            break;
                        case "9.99usd_month_discount":
                            break;
                        case "6.99usd_unlimitedhints_xmas":
                            btnText = "unlimitedHints";
                            break;
                        case "89.99usd_year":
                            btnText = "year";
                            break;
                        case "":
                            break;
                        case "59.99usd_year_discount":
                            btnText = "year";
                            break;
                        case "39.99usd_year_xmas":
                            btnText = "year";
                            break;
                        case "9.99usd_year_discount":
                            btnText = "year";
                            break;
                        case "1.99usd_12hints":
                            btnText = "12hints";
                            break;
                        case "3.99usd_unlimitedhints":
                            btnText = "unlimitedHints";
                            break;
                        case "12.99usd_month":
                            break;
                        default:
                            btnText = "unknown";
                            break;
                    }
                    Context appContext2 = Analytics.context;
                    Bundle create9 = BundleUtils.create("btn_text", btnText);
                    Unit unit6 = Unit.INSTANCE;
                    ((Analytics.EventLogger) null).logEvent(create9, "HintStore_onClick");
                    // currentPlan is read again after logging, and a null value still throws.
                    SubscriptionPlan planType2 = this$02.currentPlan;
                    if (planType2 == null) {
                        Intrinsics.throwUninitialized("mSelectedPlan");
                        throw null;
                    }
                    // Outside the sale prompt, a plan whose trial was already used is swapped for
                    // YEARLY_WITHOUT_TRIAL, so the purchase does not offer a trial a second time.
                    if (!this$02.isOnSalePromt) {
                        SkuRepository skuRepository = SkuRepository.INSTANCE;
                        if (((SkuRepository.SkuStore) null).isTrialUsed(planType2.productId)) {
                            planType2 = SubscriptionPlan.YEARLY_WITHOUT_TRIAL;
                        }
                    }
                    Merchandise merchandise = AppMonetizationHelper.getMerchandise(planType2.productId);
                    // Without merchandise for the product, the click does nothing more. The event
                    // is already logged, but no purchase starts.
                    if (merchandise == null) {
                        return;
                    }
                    this$02.launchPurchase(new PurchaseInfo(planType2.productId, planType2.productType, merchandise));
                    return;
                }
                Intrinsics.throwUninitialized("mSelectedPlan");
                throw null;
            case 3:
                CropActivity this$03 = (CropActivity) this.target;
                Bitmap.CompressFormat compressFormat = CropActivity.FORMAT;
                Intrinsics.checkParameter(this$03, "this$0");
                // Tapping the option that is already selected is ignored, so onItemSelected does
                // not run again for the current choice.
                if (view.isSelected()) {
                    return;
                }
                int id = view.getId();
                // The tapped view's id serves as the key for the selection.
                this$03.onItemSelected(id);
                return;
            case 4:
                // Case 4 buys whatever SKU the repository reports, always as an "inapp" product.
                // If no merchandise matches, nothing happens.
                BaseHintStoreActivity this$04 = (DialogStylePromotionStoreActivity) this.target;
                Intrinsics.checkParameter(this$04, "this$0");
                SkuRepository skuRepository2 = SkuRepository.INSTANCE;
                String sku = ((SkuRepository.SkuStore) null).getSku();
                Merchandise merchandise2 = AppMonetizationHelper.getMerchandise(sku);
                if (merchandise2 == null) {
                    return;
                }
                this$04.launchPurchase(new PurchaseInfo(sku, "inapp", merchandise2));
                return;
            case 5:
                // Case 5 selects MONTHLY_DISCOUNT, yet it logs the same event name and "month"
                // label as case 1, so the two screens look alike in analytics except for the
                // "from" value.
                HalloweenPromotionActivity this$05 = (HalloweenPromotionActivity) this.target;
                Intrinsics.checkParameter(this$05, "this$0");
                this$05.selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT);
                Context appContext3 = Analytics.context;
                Bundle create2 = BundleUtils.create("btn_text", "month");
                create2.putString("from", this$05.getFromScreen());
                Unit unit2 = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(create2, "ChristmasPage_onClick");
                return;
            case 6:
                HalloweenPromotionStoreActivity this$06 = (HalloweenPromotionStoreActivity) this.target;
                Intrinsics.checkParameter(this$06, "this$0");
                // Case 6 only applies the yearly discount plan. It logs nothing and starts no
                // purchase here.
                this$06.applyPlan(SubscriptionPlan.YEARLY_DISCOUNT);
                return;
            case 7:
                HintsStoreActivity this$07 = (HintsStoreActivity) this.target;
                Intrinsics.checkParameter(this$07, "this$0");
                try {
                    // Case 7 opens the privacy policy page through a VIEW intent. When no app can
                    // handle it, ActivityNotFoundException is caught and a "no browser" toast
                    // appears instead.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://app.example/paint_color_privacy.html"));
                    Intent intent2 = intent;
                    safeStartActivity(this$07, intent2);
                    return;
                } catch (ActivityNotFoundException unused) {
                    ToastHelper.makeText(this$07, R.string.toast_message_no_browser, 0).show();
                    return;
                }
            case 8:
                ModuleDetailActivity this$08 = (ModuleDetailActivity) this.target;
                List<AdType> list = ModuleDetailActivity.unlockAdTypes;
                Intrinsics.checkParameter(this$08, "this$0");
                AppCompatTextView appCompatTextView = this$08.tvSubscribePrice;
                if (appCompatTextView == null) {
                    Intrinsics.throwUninitialized("tvSubscribePrice");
                    throw null;
                }
                // The price is read back from the label's text. A label such as "120" parses to
                // 120, while any non-numeric text throws NumberFormatException.
                int parseInt = Integer.parseInt(appCompatTextView.getText().toString());
                CollectionViewModel diamondViewModel = this$08.diamondViewModel;
                // A missing view model counts as not affordable, so the insufficient-diamonds path
                // runs.
                if (!(diamondViewModel != null ? diamondViewModel.canAfford(parseInt) : false)) {
                    // When diamond in-app purchases are enabled, the promotion store dialog opens
                    // for "theme". The insufficient-diamonds toast shows in either case.
                    if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this$08)) {
                        FragmentManager supportFragmentManager = this$08.getSupportFragmentManager();
                        PromotionStoreDialogs.StoreDialogHelper.newInstance("theme").show(supportFragmentManager, "promotion_store_dialog");
                    }
                    ToastHelper.makeText(this$08, R.string.diamond_insufficient, 1).show();
                    return;
                }
                // An affordable price opens a confirm dialog for that amount. Its listener gets
                // the activity and the price so the unlock can finish after confirmation.
                DiamondConfirmDialog newInstance = DiamondConfirmDialog.Factory.INSTANCE.newInstance(parseInt);
                newInstance.setListener(new ModuleDiamondConfirmListener(this$08, parseInt));
                FragmentManager supportFragmentManager2 = this$08.getSupportFragmentManager();
                Intrinsics.checkExpression(supportFragmentManager2, "supportFragmentManager");
                newInstance.show(supportFragmentManager2, "diamond_confirm");
                return;
            case 9:
                ModuleThemeActivity this$09 = (ModuleThemeActivity) this.target;
                Intrinsics.checkParameter(this$09, "this$0");
                this$09.finish();
                return;
            case 10:
                ScratchcardEventActivity this$010 = (ScratchcardEventActivity) this.target;
                Intrinsics.checkParameter(this$010, "this$0");
                ScratchcardScratchAreaView scratchcardScratchAreaView = this$010.scratchAreaView;
                if (scratchcardScratchAreaView == null) {
                    Intrinsics.throwUninitialized("scratchAreaView");
                    throw null;
                } else if (scratchcardScratchAreaView.animating) {
                    return;
                } else {
                    ScratchcardAdapter scratchcardAdapter = this$010.adapter;
                    if (scratchcardAdapter == null) {
                        Intrinsics.throwUninitialized("adapter");
                        throw null;
                    }
                    // Select the first unscratched card after the current one, wrapping around to the start.
                    Iterator<ScratchcardReward> it = scratchcardAdapter.rewards.iterator();
                    // Index of the card the first iterator has just returned. The first pass
                    // compares it with selectedIndex.
                    int position = 0;
                    ScratchcardReward nextReward;
                    // First pass: looks for the first card after selectedIndex that is not yet
                    // scratched. The strict greater-than check on position skips the current card
                    // and every card before it.
                    while (true) {
                        // Second pass, reached only when the first finds nothing: it takes the
                        // first unscratched card from index 0. Example: with 4 cards,
                        // selectedIndex 2 and only card 0 unscratched, the first pass fails and
                        // this pass selects 0. If every card is scratched, nextReward stays null.
                        if (!it.hasNext()) {
                            Iterator<ScratchcardReward> it2 = scratchcardAdapter.rewards.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    nextReward = null;
                                    break;
                                }
                                ScratchcardReward candidate = it2.next();
                                int wrappedNext = i2 + 1;
                                // The index is checked before use, and a counter that has wrapped
                                // past Integer.MAX_VALUE to a negative value throws instead of
                                // being used.
                                if (i2 < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                nextReward = candidate;
                                if (!ScratchcardInfo.INSTANCE.isScratched(nextReward.getIndex())) {
                                    // The old row is notified before selectedIndex changes and the
                                    // new row after, so both rows redraw their selection state.
                                    scratchcardAdapter.notifyItemChanged(scratchcardAdapter.selectedIndex);
                                    scratchcardAdapter.selectedIndex = i2;
                                    scratchcardAdapter.notifyItemChanged(i2);
                                    break;
                                }
                                i2 = wrappedNext;
                            }
                            break;
                        }
                        ScratchcardReward candidate2 = it.next();
                        int nextPosition = position + 1;
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        nextReward = candidate2;
                        if (position > scratchcardAdapter.selectedIndex && !ScratchcardInfo.INSTANCE.isScratched(nextReward.getIndex())) {
                            // Same update order as the second pass: notify the old row, move
                            // selectedIndex, then notify the new row.
                            scratchcardAdapter.notifyItemChanged(scratchcardAdapter.selectedIndex);
                            scratchcardAdapter.selectedIndex = position;
                            scratchcardAdapter.notifyItemChanged(position);
                            break;
                        }
                        position = nextPosition;
                    }
                    // nextReward is null only when neither pass found an unscratched card. The
                    // view is then left unchanged and nothing is logged.
                    if (nextReward == null) {
                        return;
                    }
                    ScratchcardScratchAreaView scratchcardScratchAreaView2 = this$010.scratchAreaView;
                    if (scratchcardScratchAreaView2 == null) {
                        Intrinsics.throwUninitialized("scratchAreaView");
                        throw null;
                    }
                    // The reward is shown first, and the Next click is logged only after that.
                    scratchcardScratchAreaView2.showReward(nextReward);
                    Context appContext4 = Analytics.context;
                    ((Analytics.EventLogger) null).logEvent("HalloweenScratch_NextButton_onClick");
                    return;
                }
            case 11:
                SettingsActivity this$011 = (SettingsActivity) this.target;
                Intrinsics.checkParameter(this$011, "this$0");
                // Case 11 acts like the system back button on the settings screen.
                this$011.onBackPressed();
                return;
            case 12:
            default:
                // This branch also handles any id with no case of its own, so a wrong id ends in a
                // cast to TaskDetailDialog.
                TaskDetailDialog this$012 = (TaskDetailDialog) this.target;
                Intrinsics.checkParameter(this$012, "this$0");
                this$012.removeCurrentTask();
                return;
            case 13:
                BenefitClaimDialog this$013 = (BenefitClaimDialog) this.target;
                Intrinsics.checkParameter(this$013, "this$0");
                // Case 13 dismisses the dialog first and logs its click afterwards.
                this$013.dismissAllowingStateLoss();
                Context appContext5 = Analytics.context;
                ((Analytics.EventLogger) null).logEvent("BFSale_BenefitClaimDialog_onClick");
                return;
            case 14:
                CheckInRewardDialog this$014 = (CheckInRewardDialog) this.target;
                Intrinsics.checkParameter(this$014, "this$0");
                // The listener is optional. When present, it is told to close before the dialog is
                // dismissed, and the event is logged with the reward type and button "color".
                CheckInRewardDialog.RewardListener rewardListener = this$014.listener;
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
                this$014.dismissAllowingStateLoss();
                Context appContext6 = Analytics.context;
                Bundle bundle = new Bundle();
                bundle.putString("type", this$014.getRewardTypeName());
                bundle.putString("button", "color");
                Unit unit3 = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(bundle, "CheckinEvent_DailyReward_onClick");
                return;
            case 15:
                PromoDialog this$015 = (PromoDialog) this.target;
                Intrinsics.checkParameter(this$015, "this$0");
                this$015.dismiss();
                return;
            case 16:
                ConfirmDialog this$016 = (ConfirmDialog) this.target;
                Intrinsics.checkParameter(this$016, "this$0");
                this$016.dismissAllowingStateLoss();
                return;
            case 17:
                DailyLegacyFragment this$017 = (DailyLegacyFragment) this.target;
                Intrinsics.checkParameter(this$017, "this$0");
                // Case 17 scrolls the daily list back to the top and logs the tap with page
                // "daily".
                this$017.scrollToTop();
                Context appContext7 = Analytics.context;
                Bundle create5 = BundleUtils.create("page", "daily");
                Unit unit7 = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(create5, "ScrollToTop_Button_onClick");
                return;
            case 18:
                TipsDialog this$018 = (TipsDialog) this.target;
                Intrinsics.checkParameter(this$018, "this$0");
                this$018.dismissAllowingStateLoss();
                return;
            case 19:
                FuriousRacingEventFragment this$019 = (FuriousRacingEventFragment) this.target;
                Intrinsics.checkParameter(this$019, "this$0");
                this$019.onColorButtonClick();
                return;
            case 20:
                GiftClaimDialog this$020 = (GiftClaimDialog) this.target;
                Intrinsics.checkParameter(this$020, "this$0");
                // Case 20 dismisses before notifying the listener, which is the reverse of case
                // 14. It then records the click as "claim".
                this$020.dismissAllowingStateLoss();
                GiftClaimDialog.ClaimListener claimListener = this$020.listener;
                if (claimListener != null) {
                    claimListener.onClaim();
                }
                this$020.trackClick("claim");
                return;
            case 21:
                InstallJigsawDialog this$021 = (InstallJigsawDialog) this.target;
                Intrinsics.checkParameter(this$021, "this$0");
                Context appContext8 = Analytics.context;
                // Case 21 logs the install click before the listener runs and before the dialog is
                // dismissed.
                Bundle create6 = BundleUtils.create("btn_text", "install");
                Unit unit4 = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(create6, "JigsawInstall_GuideDialog_onClick");
                InstallJigsawDialog.InstallListener installListener = this$021.getListener();
                if (installListener != null) {
                    installListener.onInstall();
                }
                this$021.dismissAllowingStateLoss();
                return;
            case 22:
                SyncFragment this$022 = (SyncFragment) this.target;
                Intrinsics.checkParameter(this$022, "this$0");
                ViewPager viewPager = this$022.pager;
                if (viewPager == null) {
                    Intrinsics.throwUninitialized("pager");
                    throw null;
                } else if (viewPager.getCurrentItem() == 0) {
                    this$022.scrollToTop();
                    return;
                } else {
                    ViewPager viewPager2 = this$022.pager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(0, true);
                        return;
                    } else {
                        Intrinsics.throwUninitialized("pager");
                        throw null;
                    }
                }
            case 23:
                LongPressGuideDialog this$023 = (LongPressGuideDialog) this.target;
                Intrinsics.checkParameter(this$023, "this$0");
                this$023.dismissAllowingStateLoss();
                return;
            case 24:
                PrivacyPolicyDialog this$024 = (PrivacyPolicyDialog) this.target;
                Intrinsics.checkParameter(this$024, "this$0");
                this$024.dismissAllowingStateLoss();
                Context appContext9 = Analytics.context;
                ((Analytics.EventLogger) null).logEvent("PrivacyPolicy_Window_OK_onClick");
                return;
            case 25:
                PromotionStoreDialogs this$025 = (PromotionStoreDialogs) this.target;
                Intrinsics.checkParameter(this$025, "this$0");
                // The merchandise for the fixed 300-diamond product is looked up before the
                // billingReady check. When billingReady is true, the method returns without buying
                // or logging.
                Merchandise merchandise3 = AppMonetizationHelper.getMerchandise("1.99usd_300diamonds");
                if (this$025.billingReady) {
                    return;
                }
                // The purchase starts only if merchandise exists and its makePurchase flag is set.
                // The click is logged either way.
                if (merchandise3 != null && merchandise3.makePurchase) {
                    this$025.startPurchase(new PurchaseInfo("1.99usd_300diamonds", "inapp", merchandise3));
                }
                Context appContext10 = Analytics.context;
                // The event name is the dialog's screenName with "_onClick" appended. For example,
                // a screenName of "store" gives "store_onClick".
                String appendTwoStrings = Helpers.appendTwoStrings(new StringBuilder(), this$025.screenName, "_onClick");
                Bundle create8 = BundleUtils.create("btn", "1.99");
                Unit unit5 = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEvent(create8, appendTwoStrings);
                return;
            case 26:
                ReportEventDialog this$026 = (ReportEventDialog) this.target;
                Lazy lazy = ReportEventDialog.allEvents;
                Intrinsics.checkParameter(this$026, "this$0");
                ((List) ReportEventDialog.allEvents.getValue()).clear();
                AppCompatEditText appCompatEditText = this$026.etInput;
                if (appCompatEditText != null) {
                    Editable text = appCompatEditText.getText();
                    String inputText;
                    if (text != null && (inputText = text.toString()) != null) {
                        str = inputText;
                    }
                    this$026.filterEvents(str);
                    return;
                }
                Intrinsics.throwUninitialized("etInput");
                throw null;
            case 27:
                UnlockRewardDialog this$027 = (UnlockRewardDialog) this.target;
                Intrinsics.checkParameter(this$027, "this$0");
                // Case 27 records the "unlock" click, then notifies the optional listener, then
                // dismisses the dialog.
                this$027.trackClick("unlock");
                UnlockRewardDialog.UnlockDialogListener unlockDialogListener = this$027.listener;
                if (unlockDialogListener != null) {
                    unlockDialogListener.onDialogShown();
                }
                this$027.dismissAllowingStateLoss();
                return;
            case 28:
                SpdEventFragment this$028 = (SpdEventFragment) this.target;
                Lazy lazy2 = SpdEventFragment.activityTime;
                Intrinsics.checkParameter(this$028, "this$0");
                // Case 28 only dismisses the fragment and logs nothing.
                this$028.dismissAllowingStateLoss();
                return;
        }
    }

    // Starts the activity through SafeDK's ad-click detection.
    public static void safeStartActivity(Context context, Intent intent) {
        // The call is logged before the null check, so it appears in the log even when the intent
        // is dropped.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored silently, with no exception and no activity started.
        if (intent == null) {
            return;
        }
        // The intent passes through BrandSafetyUtils.detectAdClick before startActivity. An
        // ActivityNotFoundException from startActivity is not caught here and reaches the caller,
        // as in case 7.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
