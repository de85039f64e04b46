/*
 * Reacts once to a clicked task's loaded unlock info and decides how the task is opened. The
 * outcome is one of these: a detail dialog for finished tasks, a direct open, a diamond purchase,
 * a promotion screen, a reward or unlock ad, or an unlock dialog. onChanged first detaches the
 * activity's observers from the LiveData. It then reads the result's source tag and unlock type
 * (null and 0 when no result arrived) and walks a fixed order of checks. State comes from the
 * ranking fragment: the unlocked task list, the view models and the tip flag. Direct opens go
 * through the click listener's openTaskFromUnlock, and promotion launches go through
 * safedkFragmentStartActivity.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingRewardAdListener;
import com.norsalix.art.activity.fragment.RankingTaskCallback;
import com.norsalix.art.activity.fragment.RankingTaskDialogCallback;
import com.norsalix.art.activity.fragment.RankingUnlockTimer;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TaskInfoObserver implements Observer {
    /**
     * LiveData this observer watches; onChanged detaches from it at once, so the decision runs
     * once per click.
     */
    public final LiveData taskInfoLiveData;
    /**
     * Lifecycle owner for removing observers, and the context for toasts, dialogs, intents and ad
     * calls.
     */
    public final FragmentActivity activity;
    public final PaintingTaskBrief task;
    /**
     * Carries out the chosen action. openTaskFromUnlock, handleTaskClick and the ad-shown checks
     * live on it, and getFragment gives the fragment whose dialogs and model it uses.
     */
    public final RankingFragment.TaskClickListener clickListener;
    /**
     * Supplies the shared state read here: the unlocked task list, the diamond and reward view
     * models, and the hasShownTip flag that halves diamond prices.
     */
    public final RankingFragment fragment;

    public TaskInfoObserver(LiveData liveData, FragmentActivity fragmentActivity, PaintingTaskBrief paintingTaskBrief, RankingFragment.TaskClickListener rankingFragment$taskClickListener$1, RankingFragment rankingFragment) {
        this.taskInfoLiveData = liveData;
        this.activity = fragmentActivity;
        this.task = paintingTaskBrief;
        this.clickListener = rankingFragment$taskClickListener$1;
        this.fragment = rankingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LiveData liveData = this.taskInfoLiveData;
        FragmentActivity activity = this.activity;
        PaintingTaskBrief task = this.task;
        RankingFragment.TaskClickListener this$0 = this.clickListener;
        RankingFragment this$1 = this.fragment;
        TaskLoadResult taskLoadResult = (TaskLoadResult) obj;
        Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "$task");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        // Removing every observer the activity owns on this LiveData comes first, which makes the
        // reaction one-shot; a later emission cannot replay dialogs or ads.
        liveData.removeObservers(activity);
        // A null result means a null source tag and unlock type 0. That routes to the free-task
        // branch unless the task has a diamond price.
        String str = taskLoadResult != null ? taskLoadResult.sourceTag : null;
        int i2 = taskLoadResult != null ? taskLoadResult.unlockType : 0;
        // Finished tasks only get a detail dialog, built with the argument 2. It appears only
        // while the fragment is added and the id is not in shownTaskIds; otherwise the click does
        // nothing.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            String id = task.getId();
            if (this$0.getFragment().isAdded()) {
                if (!this$0.getFragment().shownTaskIds.contains(id)) {
                    TaskDetailDialog detailDialog = TaskDetailDialog.newInstance(id, task, 2);
                    detailDialog.setCancelable(false);
                    FragmentManager childFragmentManager = this$0.getFragment().getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    detailDialog.show(childFragmentManager, "task_detail_dialog");
                }
            }
        } else {
            // Halloween tasks open directly for premium users, skipping the price, ad and
            // promotion checks. Without premium they fall through to the normal rules.
            if (task.isCertainTask("Halloween")) {
                if (BillingViewModel.hasPremium(activity)) {
                    this$0.openTaskFromUnlock(task);
                    return;
                }
            }
            // Diamond-priced tasks are handled wholly in this branch, whatever the unlock type.
            if (task.getDiamondPrice() > 0) {
                boolean z = false;
                List<UnlockTaskInfo> list = this$1.unlockTasks;
                // Linear search of unlockTasks by task id, where an empty list leaves z false. A
                // match means the task is already unlocked, so it opens without charging again.
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator<UnlockTaskInfo> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(it.next().taskId, task.getId())) {
                            z = true;
                            break;
                        }
                    }
                }
                if (z) {
                    this$0.openTaskFromUnlock(task);
                    return;
                }
                // Integer division: a price of 25 becomes 12 once hasShownTip is set and stays 25
                // otherwise. The same value is checked, shown in the dialog and spent.
                int diamondPrice = this$1.hasShownTip ? task.getDiamondPrice() / 2 : task.getDiamondPrice();
                CollectionViewModel diamondViewModel = this$1.diamondViewModel;
                // An unset view model ends the click with an exception instead of skipping
                // silently.
                if (diamondViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                    throw null;
                }
                // Only an affordable price gets a confirmation, and nothing is spent until the
                // user confirms.
                if (diamondViewModel.canAfford(diamondPrice)) {
                    FragmentActivity kApplication = this$0.getFragment().getActivity();
                    // With no attached activity the click is dropped without feedback.
                    if (kApplication != null) {
                        DiamondConfirmDialog diamondConfirmDialog = DiamondConfirmDialog.Factory.INSTANCE.newInstance(diamondPrice);
                        diamondConfirmDialog.setListener(new DiamondConfirmDialog.OnConfirmListener() {
                            // The price is taken, the picture stored as unlocked, then opened.
                            @Override
                            public void onConfirm() {
                                // Spending is tried again on confirm; a false result shows the
                                // insufficient toast, and nothing is unlocked or opened.
                                if (!diamondViewModel.spendDiamonds(diamondPrice)) {
                                    ToastHelper.makeText(kApplication, R.string.diamond_insufficient, 1).show();
                                    return;
                                }
                                // The unlock record is written on an IO thread, and the task opens
                                // on the main thread only after that write completes.
                                Completable.fromAction(() -> UnlockTaskViewModel.unlockTask(task.getId(), "diamond"))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(() -> this$0.openTaskFromUnlock(task));
                            }
                        });
                        FragmentManager supportFragmentManager = kApplication.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                        diamondConfirmDialog.show(supportFragmentManager, "diamond_confirm");
                        return;
                    }
                    return;
                }
                // When the user can't afford it, the store dialog is offered only if IAB diamonds
                // are enabled, and the insufficient toast appears either way.
                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                    FragmentManager configSupportFragmentManager = activity.getSupportFragmentManager();
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(configSupportFragmentManager, "promotion_store_dialog");
                }
                ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show();
            } else if (i2 == 3) {
                if (AdSettings.adEnabled) {
                    Boolean disableIAB = ModuleFlags.disableIAB;
                    Intrinsics.checkNotNullExpressionValue(disableIAB, "disableIAB");
                    if (!disableIAB.booleanValue()) {
                        safedkFragmentStartActivity(this$1, ChristmasPromotionActivity.Launcher.createIntent(activity, false, "4.99usd_week", null, "vip"));
                        return;
                    }
                }
                this$0.handleTaskClick(i2, task, str);
            } else if (i2 != 0) {
                // Any other non-zero unlock type is handed on with a null tag replaced by an empty
                // string.
                this$0.handleTaskClick(i2, task, str == null ? "" : str);
            } else {
                // A free task (type 0, no diamond price) opens directly when ads are off or
                // isTaskShownEnterAd is true with false as its second argument. Otherwise the
                // checks below choose between promotion, reward ad, unlock ad and unlock dialog.
                if (AdSettings.adEnabled && !this$0.isTaskShownEnterAd(task.getId(), false)) {
                    List<UnlockTaskInfo> list2 = this$1.unlockTasks;
                    boolean z2 = false;
                    // Same search of the unlocked list as in the diamond branch; an unlocked task
                    // skips to the direct open at the end.
                    if (!(list2 instanceof Collection) || !list2.isEmpty()) {
                        Iterator<UnlockTaskInfo> it2 = list2.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if (Intrinsics.areEqual(it2.next().taskId, task.getId())) {
                                z2 = true;
                                break;
                            }
                        }
                    }
                    if (!z2) {
                        // Subscript 6 tasks lead to the VIP promotion unless IAB is disabled.
                        if (task.getSubScript() == 6 && !ModuleFlags.disableIAB) {
                            safedkFragmentStartActivity(this$1, ChristmasPromotionActivity.Launcher.createIntent(activity, false, "4.99usd_week", null, "vip"));
                            return;
                        }
                        // With the remote flag on and isTaskShownEnterAd true for true, a ready
                        // "continue" reward ad is shown with RankingTaskCallback. When no ad is
                        // ready, the task opens straight away instead of waiting.
                        if (FirebaseRemoteConfigManager.getInstance(activity).isRemoteFlagEnabled() && this$0.isTaskShownEnterAd(task.getId(), true)) {
                            if (RewardAdHelper.isAvailable("continue")) {
                                RewardAdHelper.showRewardAd(new RankingTaskCallback(this$0, task), "continue", false);
                                return;
                            } else {
                                this$0.openTaskFromUnlock(task);
                                return;
                            }
                        }
                        AdPrefs adPrefs = AdPrefs.instance;
                        String unlockTypeKey = this$0.getUnlockTypeKey(task);
                        adPrefs.getClass();
                        // When the stored preferences for this task's unlock type key say no ad is
                        // due, the task opens without one.
                        if (!AdPrefs.shouldShowAd(activity, unlockTypeKey, true)) {
                            this$0.openTaskFromUnlock(task);
                            return;
                        }
                        // The direct ad path needs three things: the unlock image dialog disabled,
                        // canShowUnlockAd true and no ad ticket held. A held ticket falls through
                        // to the unlock dialog below, as do the other cases.
                        if (!UnlockRewardDialog.UnlockDialogHelper.isUnlockImageDialogEnabled(activity) && this$0.canShowUnlockAd()) {
                            AdTicketViewModel adTicketViewModel = this$1.rewardViewModel;
                            if (adTicketViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                throw null;
                            } else if (!adTicketViewModel.hasTicket()) {
                                String clickedTaskId = task.getId();
                                Intrinsics.checkNotNullParameter(clickedTaskId, "taskId");
                                ThemeViewModel rankingModel = this$0.getFragment().model;
                                // Both the ad path and the dialog path record the clicked id on
                                // the fragment's model before anything is shown.
                                rankingModel.updateTask(clickedTaskId);
                                // When unlock hint ads are enabled, showUnlockAdForTask takes over
                                // entirely.
                                if (HintAdHelper.isEnabled("unlock")) {
                                    this$0.showUnlockAdForTask(activity, task);
                                    return;
                                }
                                // A fresh holder per click, handed to the reward listener together
                                // with the task and its id.
                                AdLoadCallbackHolder flagHolder = new AdLoadCallbackHolder();
                                String id2 = task.getId();
                                RankingRewardAdListener rewardAdListener = new RankingRewardAdListener(this$0.getFragment(), activity, flagHolder, this$0, task, id2);
                                List<AdType> list3 = PaintingTaskListFragment.unlockAdLocations;
                                // A ready ad among the unlock locations is shown at once and
                                // logged. Otherwise interstitial and native ads are preloaded, and
                                // a timer holding the same listener runs while the loading
                                // indicator shows.
                                if (HintAdHelper.hasReadyAd(activity, list3)) {
                                    HintAdHelper.showAd(activity, "unlock", list3, rewardAdListener);
                                    Analytics.logEvent("RewardVideo_SpecialCard_show");
                                    return;
                                }
                                HintAdHelper.preloadInterstitial(activity, "unlock", list3, false);
                                AdManager.instance.nativeAdLoader.preload(activity, HintAdHelper.getAdUnits("admob_native_ad_enter_detail_sepcial"), false);
                                RankingFragment rankingFragment = this$0.getFragment();
                                // The timer goes into the fragment's unlockTimer field and is
                                // started from there.
                                rankingFragment.unlockTimer = new RankingUnlockTimer(this$0.getFragment(), activity, rewardAdListener, 700L);
                                CountDownTimer countDownTimer = this$0.getFragment().unlockTimer;
                                if (countDownTimer != null) {
                                    countDownTimer.start();
                                }
                                this$0.getFragment().setLoadingVisible(true);
                                return;
                            }
                        }
                        String clickedTaskId = task.getId();
                        Intrinsics.checkNotNullParameter(clickedTaskId, "taskId");
                        ThemeViewModel rankingModel = this$0.getFragment().model;
                        rankingModel.updateTask(clickedTaskId);
                        FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "activity.supportFragmentManager");
                        // In the dialog path the user chooses in an unlock dialog. Its callback
                        // gets the task, both listener objects, the unlock type, the source tag
                        // and the fragment manager so it can carry on the unlock.
                        UnlockRewardDialog unlockRewardDialog = UnlockRewardDialog.UnlockDialogHelper.newInstance("unlock_pics");
                        unlockRewardDialog.listener = new RankingTaskDialogCallback(this$0, task, this$1, i2, str, activity, supportFragmentManager2);
                        unlockRewardDialog.show(supportFragmentManager2, "watch_ad_to_unlock");
                        return;
                    }
                }
                // Reached when ads are off, when the entry-ad check returned true, or when the
                // task is already in the unlocked list.
                this$0.openTaskFromUnlock(task);
            }
        }
    }

    // Launches the intent through SafeDK's brand-safety tracking.
    public static void safedkFragmentStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent launches nothing and skips the brand-safety check.
        if (intent == null) {
            return;
        }
        // The brand-safety check sees the intent before the fragment starts it.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
