/*
 * Routes clicks from many screens through one View.OnClickListener: each instance holds an integer
 * type and a target object, and onClick switches on type, casts target to the class that branch
 * expects and runs that screen's action. Most branches act on the target (finish, dismiss,
 * confirm, open a dialog, start a purchase, show or load an ad, export an image) and then log an
 * analytics event built from a Bundle of parameters. Callers must pair each type with a target of
 * the matching class, or the cast throws ClassCastException. startActivityTracked wraps
 * Context.startActivity with a SafeDK log line and an ad-click check, and the settings branch uses
 * it to open the feedback screen.
 */
package com.ixvonix.lib;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norsalix.art.activity.BadgeQuestActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.CoinBonusActivity;
import com.norsalix.art.activity.CropActivity;
import com.norsalix.art.activity.DialogStylePromotionActivity;
import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.MovieRewardActivity;
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity;
import com.norsalix.art.activity.ScratchcardEventActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.JourneyTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.MothersDayInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.view.MothersDayTaskView;
import com.norsalix.art.view.PuzzleEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Shared click listener; {@code type} selects which handler runs on {@code target}.
 */
public final class ClickDispatcher4 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values with no case of their own, for example 1 or 12, fall
     * through to the default branch.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; its runtime class must match that branch, because every
     * branch casts it without an instanceof check.
     */
    public final Object target;

    /**
     * Arguments come target first, then type; both fields are final, so an instance always
     * dispatches the same way.
     */
    public ClickDispatcher4(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Logs the call every time, but only a non-null intent is passed to
     * BrandSafetyUtils.detectAdClick with the tag "bolts" and then started; a null intent is
     * logged and otherwise ignored.
     */
    public static void startActivityTracked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            context.startActivity(intent);
        }
    }

    /**
     * Only branches 0, 22 and 26 look at the clicked view; every other branch works from the
     * stored target alone, and any exception thrown inside a branch propagates out of onClick.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        // Declared before the switch so branch 22 can assign it in either arm of its instanceof
        // test.
        MothersDayTaskView mothersDayTaskView;
        switch (this.type) {
            case 0:
                // Forwards the target and the clicked view unchanged; nothing is logged in this
                // branch.
                com.inmobi.media.p4.a((com.inmobi.media.p4) this.target, view);
                return;
            case 2:
                final BadgeQuestActivity badgeQuestActivity = (BadgeQuestActivity) this.target;
                // Passes the cast target to the parameter check labelled this$0; every branch
                // repeats this check right after its cast.
                Intrinsics.checkParameter(badgeQuestActivity, "this$0");
                // A null pager ends the branch with a throw; the field is read a second time
                // before setCurrentItem and guarded the same way.
                ViewPager viewPager = badgeQuestActivity.pager;
                if (viewPager == null) {
                    Intrinsics.throwUninitialized("pager");
                    throw null;
                }
                // Switches only when the pager is not already on page 0, then scrolls back to the
                // first page with animation; on page 0 the click does nothing.
                if (viewPager.getCurrentItem() != 0) {
                    ViewPager viewPager2 = badgeQuestActivity.pager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(0, true);
                        return;
                    } else {
                        Intrinsics.throwUninitialized("pager");
                        throw null;
                    }
                }
                return;
            case 3:
                ChristmasPromotionActivity christmasPromotionActivity = (ChristmasPromotionActivity) this.target;
                Intrinsics.checkParameter(christmasPromotionActivity, "this$0");
                // Reports the cancel, then closes the activity; branch 6 repeats exactly these two
                // steps for DialogStylePromotionActivity.
                christmasPromotionActivity.reportCancelClick();
                christmasPromotionActivity.finish();
                return;
            case 4:
                CoinBonusActivity coinBonusActivity = (CoinBonusActivity) this.target;
                String tag = CoinBonusActivity.TAG;
                Intrinsics.checkParameter(coinBonusActivity, "this$0");
                // Picks one of two ad paths for the "coin_bonus" placement: RewardAdHelper when
                // rewarded ads are enabled for it, otherwise HintAdHelper with the activity's
                // shared list of ad types; in both paths a missing ad starts a timer and reveals
                // loadingAdView.
                if (HintAdHelper.isRewardedEnabled("coin_bonus")) {
                    CoinBonusAdListener coinBonusAdListener = new CoinBonusAdListener(coinBonusActivity);
                    // Ad already loaded: attach the listener, log through RewardAdHelper and reset
                    // the skip count stored under "ad_coin_bonus"; the loading view stays as it
                    // was.
                    if (RewardAdHelper.isLoaded("coin_bonus")) {
                        RewardAdHelper.setListener(coinBonusAdListener, "coin_bonus");
                        RewardAdHelper.instance.logEvent(null, "coin_bonus", true);
                        AdPrefs adPrefs = AdPrefs.instance;
                        adPrefs.getClass();
                        AdPrefs.resetSkipCount("ad_coin_bonus");
                        Context context = Analytics.context;
                        ((Analytics.Events) null).logEvent("RewardVideo_CoinBonus_show");
                    } else {
                        // No ad loaded: calls showInterstitial, attaches the same listener, starts
                        // the activity's rewardLoadTimer and shows the loading view.
                        RewardAdHelper.instance.showInterstitial(coinBonusActivity, "coin_bonus", true, true);
                        RewardAdHelper.setListener(coinBonusAdListener, "coin_bonus");
                        coinBonusActivity.rewardLoadTimer.start();
                        View loadingAdView = coinBonusActivity.loadingAdView;
                        if (loadingAdView != null) {
                            // 0 is View.VISIBLE; a null loadingAdView ends the branch with a throw
                            // after the timer has already started.
                            loadingAdView.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitialized("loadingAdView");
                            throw null;
                        }
                    }
                } else {
                    // Rewarded ads off for this placement: a callback wrapping the activity is
                    // built, and the activity's ad-type list decides whether an ad counts as
                    // loaded.
                    RewardedAdCallback rewardCallback = new RewardedAdCallback(coinBonusActivity);
                    List<AdType> coinBonusAdTypes = CoinBonusActivity.rewardAdTypes;
                    if (HintAdHelper.isAdLoaded(coinBonusActivity, coinBonusAdTypes)) {
                        HintAdHelper.showAd(coinBonusActivity, "coin_bonus", coinBonusAdTypes, rewardCallback);
                        Context context2 = Analytics.context;
                        ((Analytics.Events) null).logEvent("RewardVideo_CoinBonus_show");
                    } else {
                        // Requests a load (last argument false), then stores a new CoinBonusTimer
                        // carrying the same callback on the activity before starting it, so the
                        // activity holds the running timer.
                        HintAdHelper.loadAd(coinBonusActivity, "coin_bonus", coinBonusAdTypes, false);
                        (coinBonusActivity.coinBonusTimer = new CoinBonusTimer(coinBonusActivity, rewardCallback)).start();
                        View loadingAdView = coinBonusActivity.loadingAdView;
                        if (loadingAdView != null) {
                            loadingAdView.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitialized("loadingAdView");
                            throw null;
                        }
                    }
                }
                // Runs after either ad path, so every tap logs the "double" button with the
                // current bonus size, whether or not an ad was ready.
                Context context3 = Analytics.context;
                Bundle params = BundleUtils.create("button", "double");
                params.putInt("size", CoinBonusActivity.bonusSize);
                Unit unit = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params, "TaskFinishedActivity_CoinBonus_onClick");
                return;
            case 5:
                CropActivity cropActivity = (CropActivity) this.target;
                Bitmap.CompressFormat compressFormat = CropActivity.DEFAULT_COMPRESS_FORMAT;
                Intrinsics.checkParameter(cropActivity, "this$0");
                // The loading view is shown before anything else and stays visible whether the
                // terms dialog opens or the crop starts.
                View vLoading = cropActivity.vLoading;
                if (vLoading == null) {
                    Intrinsics.throwUninitialized("vLoading");
                    throw null;
                }
                vLoading.setVisibility(0);
                // Terms acceptance is read from the private "misc_prefs" file under
                // "pref_upload_terms", defaulting to false, so without a stored true the dialog
                // always comes first.
                SharedPreferences sharedPreferences = cropActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                Intrinsics.checkExpression(sharedPreferences, "context.applicationConte…ME, Context.MODE_PRIVATE)");
                if (!sharedPreferences.getBoolean("pref_upload_terms", false)) {
                    // Non-cancelable dialog; acceptance is handed to TermsAcceptListener, and this
                    // click returns without starting the crop.
                    UploadTermsDialog termsDialog = new UploadTermsDialog();
                    termsDialog.setCancelable(false);
                    termsDialog.listener = new CropActivity.TermsAcceptListener(cropActivity);
                    FragmentManager supportFragmentManager = cropActivity.getSupportFragmentManager();
                    Intrinsics.checkExpression(supportFragmentManager, "supportFragmentManager");
                    termsDialog.show(supportFragmentManager, "upload_dialog_terms");
                    return;
                }
                // The cropping flag is set before cropImage is called with the activity's compress
                // format and quality; the result comes back through CropResultCallback.
                cropActivity.cropping = true;
                GestureCropImageView cropView = cropActivity.mGestureCropImageView;
                if (cropView != null) {
                    cropView.cropImage(cropActivity.compressFormat, cropActivity.compressQuality, new CropResultCallback(cropActivity));
                    return;
                } else {
                    Intrinsics.throwUninitialized("mGestureCropImageView");
                    throw null;
                }
            case 6:
                DialogStylePromotionActivity dialogStylePromotionActivity = (DialogStylePromotionActivity) this.target;
                Intrinsics.checkParameter(dialogStylePromotionActivity, "this$0");
                dialogStylePromotionActivity.reportCancelClick();
                dialogStylePromotionActivity.finish();
                return;
            case 7:
                InputDialog.SkuDialogHolder controller = (InputDialog.SkuDialogHolder) this.target;
                Intrinsics.checkParameter(controller, "this$0");
                // Submits the field's current text as a String; no trimming or empty check is done
                // here.
                controller.submitText(controller.getInput().getText().toString());
                return;
            case 8:
                MovieRewardActivity movieRewardActivity = (MovieRewardActivity) this.target;
                Intrinsics.checkParameter(movieRewardActivity, "this$0");
                View loadingView = movieRewardActivity.loadingView;
                if (loadingView == null) {
                    Intrinsics.throwUninitialized("loadingView");
                    throw null;
                }
                // Acts only when loadingView is not VISIBLE (0), so taps while an export is
                // showing its loading view are ignored.
                if (!(loadingView.getVisibility() == 0)) {
                    // Loading is shown before the export is queued, which is what makes the
                    // visibility check above block repeat taps.
                    movieRewardActivity.setLoading(true);
                    LiveDataHolder liveDataHolder = new LiveDataHolder();
                    // The export runs as a Completable subscribed on the io scheduler and observed
                    // on the Android main thread, so file work stays off the UI thread while
                    // ImageExportObserver updates views on it; the file name is "share.jpg" and
                    // the activity is passed both as context and as the fourth argument.
                    Completable.create(new ImageExportTask(movieRewardActivity, "share.jpg", liveDataHolder, movieRewardActivity, 1))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ImageExportObserver(movieRewardActivity, false));
                    // Logged as soon as the export is subscribed, not when it completes or fails.
                    Context context4 = Analytics.context;
                    Bundle params2 = BundleUtils.create("button", "share");
                    Unit unit2 = Unit.INSTANCE;
                    ((Analytics.Events) null).logEvent(params2, "FilmEvent_Rewardpage_onClick");
                    return;
                }
                return;
            case 9:
                PlayingTimeTaskFinishActivity playingTimeTaskFinishActivity = (PlayingTimeTaskFinishActivity) this.target;
                Intrinsics.checkParameter(playingTimeTaskFinishActivity, "this$0");
                // Claims first, then finishes; the event is logged after finish returns, which
                // still runs because finish only schedules the close.
                playingTimeTaskFinishActivity.claimReward();
                playingTimeTaskFinishActivity.finish();
                Context context5 = Analytics.context;
                Bundle params3 = BundleUtils.create("button", "claim");
                Unit unit3 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params3, "TimeSpend_CoinBonus_onClick");
                return;
            case 10:
                ScratchcardEventActivity scratchcardEventActivity = (ScratchcardEventActivity) this.target;
                Intrinsics.checkParameter(scratchcardEventActivity, "this$0");
                // Only shows the congratulation; nothing is logged for this button.
                scratchcardEventActivity.showCongratulation();
                return;
            case 11:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Intrinsics.checkParameter(settingsActivity, "this$0");
                // Opens FeedbackActivity through startActivityTracked, so the launch passes the
                // SafeDK ad-click check; the intent here is never null.
                Intent intent = new Intent(settingsActivity, FeedbackActivity.class);
                startActivityTracked(settingsActivity, intent);
                Context context6 = Analytics.context;
                Bundle params4 = BundleUtils.create("btn_text", "contact us");
                Unit unit4 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params4, "Settings_onClick");
                return;
            case 13:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.target;
                Intrinsics.checkParameter(themeDetailActivity, "this$0");
                themeDetailActivity.finish();
                return;
            case 14:
                UnlimitedHintsDialog unlimitedHintsDialog = (UnlimitedHintsDialog) this.target;
                Intrinsics.checkParameter(unlimitedHintsDialog, "this$0");
                SkuRepository skuRepository = SkuRepository.INSTANCE;
                // Looks up the unlimited hints item by its SKU string; the purchase starts only
                // when no purchase is already in progress, the item exists and its makePurchase
                // flag is true, otherwise the tap does nothing.
                Merchandise merchandise = AppMonetizationHelper.getMerchandise("9.99usd_unlimitedhints");
                if (!unlimitedHintsDialog.purchasing && merchandise != null && merchandise.makePurchase) {
                    // getActivity is null once the dialog is detached, and the tap then ends
                    // without a purchase; the activity is fetched again for the launch call.
                    if (unlimitedHintsDialog.getActivity() != null) {
                        unlimitedHintsDialog.mBillingViewModel.launchPurchase(unlimitedHintsDialog.getActivity(), "9.99usd_unlimitedhints", "inapp");
                    }
                    return;
                }
                return;
            case 15:
                GachaGiftDialog gachaGiftDialog = (GachaGiftDialog) this.target;
                Intrinsics.checkParameter(gachaGiftDialog, "this$0");
                // The listener is optional; the share event is logged even when none is set.
                GachaGiftDialog.Listener giftListener = gachaGiftDialog.listener;
                if (giftListener != null) {
                    giftListener.onShare();
                }
                Context context7 = Analytics.context;
                Bundle params5 = BundleUtils.create("button", "share");
                Unit unit5 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params5, "GachaEvent_GetGiftDialog_onClick");
                return;
            case 16:
                DiamondConfirmDialog diamondConfirmDialog = (DiamondConfirmDialog) this.target;
                Intrinsics.checkParameter(diamondConfirmDialog, "this$0");
                // Confirms first, then dismisses; dismissAllowingStateLoss lets the dismiss
                // proceed even after state was saved, and branches 18 and 27 follow the same
                // order.
                DiamondConfirmDialog.OnConfirmListener diamondListener = diamondConfirmDialog.getListener();
                if (diamondListener != null) {
                    diamondListener.onConfirm();
                }
                diamondConfirmDialog.dismissAllowingStateLoss();
                return;
            case 17:
                final FbEventListFragment fbEventListFragment = (FbEventListFragment) this.target;
                Intrinsics.checkParameter(fbEventListFragment, "this$0");
                // Shows the refresh spinner before the reload is started.
                SwipeRefreshLayout swipeRefreshLayout = fbEventListFragment.swipeLayout;
                if (swipeRefreshLayout == null) {
                    Intrinsics.throwUninitialized("swipeLayout");
                    throw null;
                }
                swipeRefreshLayout.setRefreshing(true);
                // The view model is only checked for being initialised; the reload itself goes
                // through the repository returned by getRepository.
                if (fbEventListFragment.fbEventListViewModel == null) {
                    Intrinsics.throwUninitialized("fbEventListViewModel");
                    throw null;
                }
                FbEventPagedRepository.initPagedList(FbEventListFragment.getRepository());
                return;
            case 18:
                ConfirmDialog actionConfirmDialog = (ConfirmDialog) this.target;
                Intrinsics.checkParameter(actionConfirmDialog, "this$0");
                ConfirmDialog.Listener confirmListener = actionConfirmDialog.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                actionConfirmDialog.dismissAllowingStateLoss();
                return;
            case 19:
                JourneyTaskListFragment journeyTaskListFragment = (JourneyTaskListFragment) this.target;
                Intrinsics.checkParameter(journeyTaskListFragment, "this$0");
                journeyTaskListFragment.dismissAllowingStateLoss();
                return;
            case 20:
                LogOutDialogFragment logOutDialogFragment = (LogOutDialogFragment) this.target;
                Intrinsics.checkParameter(logOutDialogFragment, "this$0");
                logOutDialogFragment.dismissAllowingStateLoss();
                Context context8 = Analytics.context;
                Bundle params6 = BundleUtils.create("btn", "close");
                // Logs the close button together with the origin returned by getFrom.
                params6.putString("from", logOutDialogFragment.getFrom());
                Unit unit6 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params6, "Logout_Window_onClick");
                return;
            case 21:
                ModuleListFragment moduleListFragment = (ModuleListFragment) this.target;
                Intrinsics.checkParameter(moduleListFragment, "this$0");
                // Scrolls first, then logs the tap with page "module".
                moduleListFragment.scrollListToTop();
                Context context9 = Analytics.context;
                Bundle params7 = BundleUtils.create("page", "module");
                Unit unit7 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params7, "ScrollToTop_Button_onClick");
                return;
            case 22:
                final MothersDayFragment mothersDayFragment = (MothersDayFragment) this.target;
                Intrinsics.checkParameter(mothersDayFragment, "this$0");
                // Needs an attached activity and a MothersDayTaskView carrying a task brief; any
                // missing piece ends the click silently, with no event logged.
                FragmentActivity activity = mothersDayFragment.getActivity();
                if (activity != null) {
                    if (view instanceof MothersDayTaskView) {
                        mothersDayTaskView = (MothersDayTaskView) view;
                    } else {
                        mothersDayTaskView = null;
                    }
                    if (mothersDayTaskView != null) {
                        PaintingTaskBrief taskBrief = mothersDayTaskView.getTaskBrief();
                        if (taskBrief != null) {
                            // Locked cards show a long toast (duration 1 is LENGTH_LONG) only
                            // while collecting is enabled; otherwise the tap does nothing, and
                            // locked taps are never logged.
                            if (mothersDayTaskView.getLocked()) {
                                if (MothersDayInfo.Companion.getMothersDayInfo().isEnableCollecting()) {
                                    ToastHelper.makeText(activity, R.string.mothers_day_locked, 1).show();
                                }
                            } else {
                                // The activity is fetched again; if it is gone the task is not
                                // opened, but the tap is still logged below.
                                FragmentActivity activity2 = mothersDayFragment.getActivity();
                                if (activity2 != null) {
                                    // Finished tasks open a non-cancelable TaskDetailDialog (mode
                                    // 2) instead of the painting, only while the fragment is added
                                    // and the task id is not in shownTaskIds.
                                    if (taskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                                        if (mothersDayFragment.isAdded()) {
                                            final String id = taskBrief.getId();
                                            if (!mothersDayFragment.shownTaskIds.contains(id)) {
                                                TaskDetailDialog taskDetailDialog = TaskDetailDialog.Factory.newInstance(id, taskBrief, 2);
                                                taskDetailDialog.setCancelable(false);
                                                FragmentManager childFragmentManager = mothersDayFragment.getChildFragmentManager();
                                                Intrinsics.checkExpression(childFragmentManager, "childFragmentManager");
                                                taskDetailDialog.show(childFragmentManager, "task_detail_dialog");
                                            }
                                        }
                                    } else {
                                        // Unfinished task: with ads off it opens directly; with
                                        // ads on, a task already in unlockTasks opens directly,
                                        // and otherwise AdPrefs.shouldShowAd for "ad_special_card"
                                        // chooses between the ad flow and a direct open.
                                        if (AdSettings.adEnabled) {
                                            List<UnlockTaskInfo> unlockTasks = mothersDayFragment.unlockTasks;
                                            boolean alreadyUnlocked = false;
                                            // Linear search by taskId that stops at the first
                                            // match; an empty list leaves alreadyUnlocked false.
                                            // Example: unlockTasks holding card1 and card2 with
                                            // card2 tapped sets it true on the second item.
                                            if (!(unlockTasks instanceof Collection) || !unlockTasks.isEmpty()) {
                                                Iterator<UnlockTaskInfo> it = unlockTasks.iterator();
                                                while (true) {
                                                    if (it.hasNext()) {
                                                        if (Intrinsics.isEqual(it.next().taskId, taskBrief.getId())) {
                                                            alreadyUnlocked = true;
                                                            break;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!alreadyUnlocked) {
                                                AdPrefs adPrefs2 = AdPrefs.instance;
                                                adPrefs2.getClass();
                                                if (AdPrefs.shouldShowAd(activity2, "ad_special_card", true)) {
                                                    FragmentActivity activity3 = mothersDayFragment.getActivity();
                                                    if (activity3 != null) {
                                                        // The callback receives the activity, a fresh
                                                        // AdLoadCallbackHolder, the fragment and the task
                                                        // brief; the timer returned by loadAndShow is stored
                                                        // in the fragment's countDownTimer, replacing any
                                                        // earlier one.
                                                        AdLoadCallbackHolder adLoadCallbackHolder = new AdLoadCallbackHolder();
                                                        MothersDayAdCallback mothersDayAdCallback = new MothersDayAdCallback(activity3, adLoadCallbackHolder, mothersDayFragment, taskBrief);
                                                        mothersDayFragment.countDownTimer = HintAdHelper.loadAndShow(activity3, mothersDayFragment, mothersDayAdCallback);
                                                    }
                                                } else {
                                                    mothersDayFragment.openTask(taskBrief);
                                                }
                                            } else {
                                                mothersDayFragment.openTask(taskBrief);
                                            }
                                        } else {
                                            mothersDayFragment.openTask(taskBrief);
                                        }
                                    }
                                }
                                // Logged for every tap on an unlocked card, with the task id as
                                // cardName, whichever path ran above.
                                Context context10 = Analytics.context;
                                Bundle bundle = new Bundle();
                                bundle.putString("cardName", taskBrief.getId());
                                Unit unit8 = Unit.INSTANCE;
                                ((Analytics.Events) null).logEvent(bundle, "MothersdayEvent_Image_onClick");
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 23:
                MovieUnlockFragment shareFragment = (MovieUnlockFragment) this.target;
                Intrinsics.checkParameter(shareFragment, "this$0");
                // Same export pipeline as branch 8, but the fragment's activity is the context and
                // the fragment is both the fourth argument and the observer's target; nothing here
                // checks whether loading is already visible.
                FragmentActivity activity4 = shareFragment.getActivity();
                if (activity4 != null) {
                    shareFragment.setLoadingVisible(true);
                    LiveDataHolder liveDataHolder2 = new LiveDataHolder();
                    Completable.create(new ImageExportTask(activity4, "share.jpg", liveDataHolder2, shareFragment, 1))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ImageExportObserver(shareFragment, false));
                }
                // Logged even when the activity is null and no export started.
                Context context11 = Analytics.context;
                Bundle params8 = BundleUtils.create("button", "share");
                Unit unit9 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params8, "FilmEvent_onClick");
                return;
            case 24:
                PaintingTaskListContainerFragment paintingTaskListContainerFragment = (PaintingTaskListContainerFragment) this.target;
                Intrinsics.checkParameter(paintingTaskListContainerFragment, "this$0");
                // The flag is static, so clearing it affects every instance of the fragment; the
                // player is then hidden (8 is View.GONE) and its animator cancelled.
                PaintingTaskListContainerFragment.bottomLeftGifEnabled = false;
                ImagePlayer imagePlayer = paintingTaskListContainerFragment.imagePlayer;
                if (imagePlayer != null) {
                    imagePlayer.playerView.setVisibility(8);
                    imagePlayer.animator.cancel();
                    return;
                }
                Intrinsics.throwUninitialized("imagePlayer");
                throw null;
            case 25:
                PrincessEventGuideDialog princessEventGuideDialog = (PrincessEventGuideDialog) this.target;
                Intrinsics.checkParameter(princessEventGuideDialog, "this$0");
                princessEventGuideDialog.dismissAllowingStateLoss();
                Context context12 = Analytics.context;
                Bundle params9 = BundleUtils.create("button", "close");
                Unit unit10 = Unit.INSTANCE;
                ((Analytics.Events) null).logEvent(params9, "PrincessEvent_VideoDialog_onClick");
                return;
            case 26:
                PuzzleEventDialogFragment puzzleEventDialogFragment = (PuzzleEventDialogFragment) this.target;
                Intrinsics.checkParameter(puzzleEventDialogFragment, "this$0");
                // Proceeds only when the clicked view is a PuzzleEventTaskView with a task brief
                // and the fragment has event info with a non-null id; each missing value returns
                // silently without logging.
                PuzzleEventTaskView puzzleEventTaskView = view instanceof PuzzleEventTaskView ? (PuzzleEventTaskView) view : null;
                if (puzzleEventTaskView != null) {
                    PaintingTaskBrief taskBrief2 = puzzleEventTaskView.getTaskBrief();
                    if (taskBrief2 != null) {
                        PuzzleEventInfo puzzleEventInfo = puzzleEventDialogFragment.eventInfo;
                        if (puzzleEventInfo != null) {
                            String id2 = puzzleEventInfo.getId();
                            if (id2 != null) {
                                puzzleEventDialogFragment.onTaskClicked(taskBrief2);
                                Context context13 = Analytics.context;
                                // Logs the event id as eventKey and the card id as cardName, after
                                // the task click has been handled.
                                Bundle params10 = BundleUtils.create("eventKey", id2);
                                params10.putString("cardName", taskBrief2.getId());
                                Unit unit11 = Unit.INSTANCE;
                                ((Analytics.Events) null).logEvent(params10, "PuzzleEvent_Image_onClick");
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 27:
                RedeemConfirmDialog redeemConfirmDialog = (RedeemConfirmDialog) this.target;
                Intrinsics.checkParameter(redeemConfirmDialog, "this$0");
                RedeemConfirmDialog.RedeemConfirmCallback redeemListener = redeemConfirmDialog.getCallback();
                if (redeemListener != null) {
                    redeemListener.onConfirm();
                }
                redeemConfirmDialog.dismissAllowingStateLoss();
                return;
            case 28:
                UnlockRewardDialog unlockRewardDialog = (UnlockRewardDialog) this.target;
                Intrinsics.checkParameter(unlockRewardDialog, "this$0");
                // Tracks the purchase tap before the lookup, so the tap is recorded even when no
                // merchandise is found and nothing is bought.
                unlockRewardDialog.trackClick("purchase");
                SkuRepository skuRepository2 = SkuRepository.INSTANCE;
                String sku = ((SkuRepository.SkuStore) null).getSku();
                Merchandise merchandise2 = AppMonetizationHelper.getMerchandise(sku);
                if (merchandise2 != null) {
                    unlockRewardDialog.startPurchase(new PurchaseInfo(sku, "inapp", merchandise2));
                    return;
                }
                return;
            default:
                // Every type without its own case, including 1 and 12, lands here and casts target
                // to UgcPreviewDialogFragment.
                UgcPreviewDialogFragment ugcPreviewDialogFragment = (UgcPreviewDialogFragment) this.target;
                Intrinsics.checkParameter(ugcPreviewDialogFragment, "this$0");
                PaintingTaskBrief paintingTaskBrief = ugcPreviewDialogFragment.task;
                // A null task makes the click do nothing.
                if (paintingTaskBrief != null) {
                    // Toggles the like: the new value goes to a coroutine launched on the IO
                    // dispatcher, and the brief is updated at once without waiting for that
                    // coroutine.
                    boolean liked = !paintingTaskBrief.getUgcLiked();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LikeUgcContinuation(paintingTaskBrief, liked, null));
                    paintingTaskBrief.setUgcLiked(liked);
                    // The icon follows the value just stored; a null likeImage ends the branch
                    // with a throw.
                    if (paintingTaskBrief.getUgcLiked()) {
                        AppCompatImageView appCompatImageView = ugcPreviewDialogFragment.likeImage;
                        if (appCompatImageView != null) {
                            appCompatImageView.setImageResource(R.drawable.ic_like_liked);
                        } else {
                            Intrinsics.throwUninitialized("ivLike");
                            throw null;
                        }
                    } else {
                        AppCompatImageView appCompatImageView2 = ugcPreviewDialogFragment.likeImage;
                        if (appCompatImageView2 != null) {
                            appCompatImageView2.setImageResource(R.drawable.ic_like_normal);
                        } else {
                            Intrinsics.throwUninitialized("ivLike");
                            throw null;
                        }
                    }
                    // getLikes itself is not changed; with likes = 10 the text reads 11 after a
                    // like and 10 after an unlike.
                    boolean ugcLiked = paintingTaskBrief.getUgcLiked();
                    int likes = paintingTaskBrief.getLikes();
                    if (ugcLiked) {
                        likes++;
                    }
                    TextView likeCountView = ugcPreviewDialogFragment.likeCount;
                    if (likeCountView != null) {
                        likeCountView.setText(String.valueOf(likes));
                        // Tracked only after the count is shown; a null likeCount throws before
                        // tracking.
                        ugcPreviewDialogFragment.trackButtonClick("like");
                        return;
                    }
                    Intrinsics.throwUninitialized("tvLikeCount");
                    throw null;
                }
                return;
        }
    }
}
