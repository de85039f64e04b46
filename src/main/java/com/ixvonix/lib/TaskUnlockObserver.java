/*
 * Routes a tap on a painting task to its next step once the task's load result arrives through
 * LiveData: open it, show its detail, ask for diamonds, open a promotion screen, or run a
 * rewarded-ad unlock. One class serves three screens, chosen by kind at construction. Each
 * constructor fills the same five final fields with that screen's own collaborators, and onChanged
 * casts them back according to kind. Each branch first detaches the LiveData's observers for the
 * activity, then checks in a fixed order: finished status, a Halloween task with a subscription, a
 * diamond price, the load result's unlock type, and last the ad-based unlock flow. The two static
 * helpers start the promotion screen from a Context or a Fragment and skip a null intent.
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

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.TaskFinishedBriefCallback;
import com.norsalix.art.activity.RewardedAdCallback;
import com.norsalix.art.activity.RewardAdPollTimer;
import com.norsalix.art.activity.WatchAdUnlockCallback;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity.RecommendListClickListener;
import com.norsalix.art.activity.fragment.PaintingTaskClickCallback;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements a raw Observer, so onChanged receives an untyped value that each branch casts to
 * TaskLoadResult. A null value is accepted and treated as unlock type 0 with no source tag.
 */
public final class TaskUnlockObserver implements Observer {
    // Selects the screen this observer serves: 0 recommend list, 1 task list fragment, 2 task detail dialog.
    public final int kind;

    /**
     * Recommend-list constructor. Both activity and outer receive the recommend-list activity
     * type. Outer is where onChanged reads the billing, diamond and ad-ticket view models and the
     * unlocked-task list for this kind.
     */
    public TaskUnlockObserver(LiveData liveData, TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity, PaintingTaskBrief paintingTaskBrief, RecommendListClickListener recommendListClickListener, TaskFinishedWithRecommendListActivity hostActivity) {
        this.kind = 0;
        this.taskInfoLiveData = liveData;
        this.activity = taskFinishedWithRecommendListActivity;
        this.task = paintingTaskBrief;
        this.listener = recommendListClickListener;
        this.outer = hostActivity;
    }

    /**
     * Task-list constructor. Compared with kind 0 the roles are swapped: outer holds the
     * TaskClickListener and listener holds the fragment. onChanged casts them back in that order,
     * so passing them the other way round fails with a ClassCastException.
     */
    public TaskUnlockObserver(LiveData liveData, FragmentActivity fragmentActivity, PaintingTaskBrief paintingTaskBrief, TaskClickListener taskClickListener, PaintingTaskListFragment paintingTaskListFragment) {
        this.kind = 1;
        this.taskInfoLiveData = liveData;
        this.activity = fragmentActivity;
        this.task = paintingTaskBrief;
        this.outer = taskClickListener;
        this.listener = paintingTaskListFragment;
    }

    /**
     * Detail-dialog constructor. Outer holds the dialog itself, whose view models, unlocked list
     * and source tag the kind 2 branch reads and writes. Listener holds the RecommendTaskListener
     * that opens or unlocks the task.
     */
    public TaskUnlockObserver(LiveData liveData, FragmentActivity fragmentActivity, TaskDetailDialog taskDetailDialog, PaintingTaskBrief paintingTaskBrief, RecommendTaskListener recommendTaskListener) {
        this.kind = 2;
        this.taskInfoLiveData = liveData;
        this.activity = fragmentActivity;
        this.outer = taskDetailDialog;
        this.task = paintingTaskBrief;
        this.listener = recommendTaskListener;
    }

    /**
     * The tapped task. Every branch reads its status, id, diamond price and flags, then passes it
     * on to whichever action is chosen.
     */
    public final PaintingTaskBrief task;
    /**
     * Source of the TaskLoadResult. It is kept so onChanged can detach observers from it before
     * routing.
     */
    public final LiveData taskInfoLiveData;
    /**
     * Collaborator typed as Object. Its real type depends on kind (recommend-list listener,
     * task-list fragment or dialog listener) and is recovered by a cast in onChanged.
     */
    public final Object listener;
    /**
     * Second collaborator typed as Object: the host activity, the click listener or the detail
     * dialog, according to kind.
     */
    public final Object outer;
    /**
     * Activity used as the lifecycle owner when detaching observers, and as the Context for
     * toasts, dialogs, preferences and intents.
     */
    public final FragmentActivity activity;

    @Override
    public final void onChanged(Object obj) {
        // Dispatches on kind. Any value other than 0 or 1 takes the detail-dialog path in default.
        switch (this.kind) {
            case 0: {
                LiveData liveData = this.taskInfoLiveData;
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.activity;
                PaintingTaskBrief paintingTaskBrief = this.task;
                RecommendListClickListener recommendListClickListener = (RecommendListClickListener) this.listener;
                TaskFinishedWithRecommendListActivity hostActivity = (TaskFinishedWithRecommendListActivity) this.outer;
                // A null value from the LiveData is allowed. It yields a null source tag and
                // unlock type 0, which sends an unpriced, unfinished task into the ad-based flow.
                TaskLoadResult taskLoadResult = (TaskLoadResult) obj;
                Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
                Intrinsics.checkNotNullParameter(taskFinishedWithRecommendListActivity, "$activity");
                Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
                Intrinsics.checkNotNullParameter(recommendListClickListener, "this$0");
                Intrinsics.checkNotNullParameter(hostActivity, "this$1");
                // Detaching comes before any routing. Observers that the LiveData holds for this
                // activity as lifecycle owner then receive no further values from it. Every early
                // return below happens after this step, so observers stay detached whichever way
                // the tap is routed.
                liveData.removeObservers(taskFinishedWithRecommendListActivity);
                String sourceTag = taskLoadResult != null ? taskLoadResult.sourceTag : null;
                int unlockType = taskLoadResult != null ? taskLoadResult.unlockType : 0;
                // A finished task skips every unlock check and only shows its detail dialog by id.
                if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                    recommendListClickListener.showTaskDetailDialog(paintingTaskBrief.getId());
                } else {
                    // A Halloween task is launched directly for a subscriber. For a non-subscriber
                    // it falls through to the same diamond, unlock-type and ad checks as any other
                    // task.
                    if (paintingTaskBrief.isCertainTask("Halloween")) {
                        BillingViewModel billingViewModel = hostActivity.billingViewModel;
                        // The billing view model is a late-initialised field on the host. Reading
                        // it before setup throws here rather than returning a default.
                        if (billingViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                            throw null;
                        }
                        if (billingViewModel.isSubscribed()) {
                            recommendListClickListener.launchTask(paintingTaskBrief);
                            return;
                        }
                    }
                    // A positive diamond price takes precedence over the unlock type. A priced
                    // task never reaches the promotion or ad branches below.
                    if (paintingTaskBrief.getDiamondPrice() > 0) {
                        ArrayList mUnlockTasks = hostActivity.unlockedTasks;
                        boolean unlocked = false;
                        // Linear search of the host's unlocked-task list for an entry whose taskId
                        // equals the task id; the loop stops at the first match. An empty list
                        // leaves unlocked false, so the price path is taken.
                        if (!(mUnlockTasks instanceof Collection) || !mUnlockTasks.isEmpty()) {
                            Iterator iterator = mUnlockTasks.iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    if (Intrinsics.areEqual(((UnlockTaskInfo) iterator.next()).taskId, paintingTaskBrief.getId())) {
                                        unlocked = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (unlocked) {
                            recommendListClickListener.launchTask(paintingTaskBrief);
                        } else {
                            // The full price is used here. Unlike the task-list path, there is no
                            // halving.
                            int diamondPrice = paintingTaskBrief.getDiamondPrice();
                            CollectionViewModel diamondViewModel = hostActivity.diamondViewModel;
                            if (diamondViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                                throw null;
                            } else if (diamondViewModel.canAfford(diamondPrice)) {
                                recommendListClickListener.showDiamondConfirm(diamondPrice, paintingTaskBrief);
                            } else {
                                int promotionFlag = PromotionStoreDialogs.FLAG_NONE;
                                // On a shortfall, the store dialog is offered only when in-app
                                // diamond purchase is enabled for this activity. The
                                // insufficient-diamonds toast is shown either way, after the
                                // dialog.
                                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(taskFinishedWithRecommendListActivity)) {
                                    FragmentManager supportFragmentManager = taskFinishedWithRecommendListActivity.getSupportFragmentManager();
                                    PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(supportFragmentManager, "promotion_store_dialog");
                                }
                                ToastHelper.makeText(taskFinishedWithRecommendListActivity, R.string.diamond_insufficient, 1).show();
                            }
                        }
                    } else if (unlockType == 3) {
                        if (AdSwitch.getEnabled()) {
                            Boolean disableIAB = ModuleFlags.disableIAB;
                            // The check throws if the flag holds null, so the Boolean must be set
                            // before this path runs.
                            Intrinsics.checkNotNullExpressionValue(disableIAB, "disableIAB");
                            if (!disableIAB) {
                                // Returns right after starting the promotion screen, so
                                // handleNewCardTap is not also called.
                                startActivityFromContext(hostActivity,
                                        ChristmasPromotionActivity.Launcher.createIntent(hostActivity, false, "4.99usd_week", null, "vip"));
                                return;
                            }
                        }
                        // Here the source tag is passed as is and may be null. The next branch
                        // replaces a null tag with an empty string.
                        recommendListClickListener.handleNewCardTap(unlockType, paintingTaskBrief, sourceTag);
                    } else if (unlockType != 0) {
                        // Any other non-zero type, for example 1 or 2, also goes to
                        // handleNewCardTap, with a null tag turned into an empty string.
                        recommendListClickListener.handleNewCardTap(unlockType, paintingTaskBrief, sourceTag == null ? "" : sourceTag);
                    } else {
                        // Unlock type 0: the ad flow runs only when ads are on and isShownEnterAd,
                        // called with false, reports nothing. Otherwise the task launches at once
                        // in the final else.
                        if (AdSwitch.getEnabled() && !recommendListClickListener.isShownEnterAd(paintingTaskBrief.getId(), false)) {
                            // Subscript 6 with billing allowed sends the user to the promotion
                            // screen instead of any ad. There is no return here, but nothing else
                            // follows in this branch.
                            if (paintingTaskBrief.getSubScript() == 6 && !ModuleFlags.disableIAB) {
                                PaintingApplication.AppHelper application = PaintingApplication.AppHelper;
                                startActivityFromContext(hostActivity,
                                        ChristmasPromotionActivity.Launcher.createIntent(taskFinishedWithRecommendListActivity, false, "4.99usd_week", null, "vip"));
                            } else {
                                FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();
                                // When remote config enables enter-ad recording and isShownEnterAd
                                // with true reports a showing, the 'continue' placement's ad is
                                // shown with a callback holding the listener and task. If that
                                // placement is off, the task launches directly.
                                if (FirebaseRemoteConfigManager.getInstance(taskFinishedWithRecommendListActivity).isEnterAdRecordEnabled() && recommendListClickListener.isShownEnterAd(paintingTaskBrief.getId(), true)) {
                                    RemoteAdConfig remoteAdConfig = RemoteAdConfig.INSTANCE;
                                    if (RemoteAdConfig.isPlacementEnabled("continue")) {
                                        RemoteAdConfig.adManager.showAd(new TaskFinishedBriefCallback(recommendListClickListener, paintingTaskBrief), "continue", false);
                                    } else {
                                        recommendListClickListener.launchTask(paintingTaskBrief);
                                    }
                                } else {
                                    AdPrefs adPrefs = AdPrefs.INSTANCE;
                                    String prefKey = recommendListClickListener.getAdUnlockType(paintingTaskBrief);
                                    adPrefs.getClass();
                                    // The preference keyed by getAdUnlockType defaults to true.
                                    // Only a stored false skips the ad: it adds the task id to the
                                    // host's unlocked list, then launches. That entry is what the
                                    // list lookups on this screen match against.
                                    if (!AdPrefs.getBoolean(taskFinishedWithRecommendListActivity, prefKey, true)) {
                                        hostActivity.unlockedTasks.add(new UnlockTaskInfo(paintingTaskBrief.getId(), null));
                                        recommendListClickListener.launchTask(paintingTaskBrief);
                                    } else {
                                        boolean dialogShowing = UnlockRewardDialog.isShowing;
                                        // The direct reward-video route needs three things: the
                                        // unlock-image dialog disabled, hasUnlockAccess true and
                                        // no ad ticket held. Failing any of them falls through to
                                        // the watch-ad dialog further down.
                                        if (!UnlockRewardDialog.isUnlockImageDialogEnabled(taskFinishedWithRecommendListActivity) && recommendListClickListener.hasUnlockAccess()) {
                                            AdTicketViewModel adTicketViewModel = hostActivity.adTicketViewModel;
                                            if (adTicketViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                                throw null;
                                            }
                                            // The task id is recorded before any ad is shown or
                                            // loaded, so it is recorded whatever then happens with
                                            // the ad.
                                            if (!adTicketViewModel.hasTicket()) {
                                                recommendListClickListener.recordUnlockedTask(paintingTaskBrief.getId());
                                                HintAdHelper.INSTANCE.getClass();
                                                // If the 'unlock' ad is already ready, the listener
                                                // plays it. Otherwise a callback is built, and
                                                // either an ad is shown now or loading starts with a
                                                // timer that polls for one.
                                                if (HintAdHelper.isReady("unlock")) {
                                                    recommendListClickListener.showRewardVideoUnlock(taskFinishedWithRecommendListActivity, paintingTaskBrief);
                                                } else {
                                                    // A new FlagHolder2 is created for each tap and
                                                    // passed to the callback, together with the
                                                    // listener's activity, the host, the listener, the
                                                    // task and its id.
                                                    FlagHolder2 rewardFlag = new FlagHolder2();
                                                    String taskId = paintingTaskBrief.getId();
                                                    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback(recommendListClickListener.activity,
                                                            taskFinishedWithRecommendListActivity, rewardFlag, recommendListClickListener, paintingTaskBrief, taskId);
                                                    List<AdType> adLocations = TaskFinishedWithRecommendListActivity.unlockAdLocations;
                                                    // canShow checks the shared unlock ad locations.
                                                    // When it passes, the ad is shown at once with the
                                                    // callback and a show event is logged.
                                                    if (HintAdHelper.canShow(taskFinishedWithRecommendListActivity, adLocations)) {
                                                        HintAdHelper.show(taskFinishedWithRecommendListActivity, "unlock", adLocations, rewardedAdCallback);
                                                        Context loggerContext = Analytics.context;
                                                        ((Analytics.Tracker) null).logEvent("RewardVideo_SpecialCard_show");
                                                    } else {
                                                        // Nothing can show yet, so the unlock ad and a
                                                        // native ad are preloaded. A RewardAdPollTimer then
                                                        // runs over the listener's countdownMillis, and the
                                                        // loading indicator is shown while it runs.
                                                        HintAdHelper.preload(taskFinishedWithRecommendListActivity, "unlock", adLocations, false);
                                                        AdManager.instance.nativeAdLoader
                                                                .preload(taskFinishedWithRecommendListActivity,
                                                                HintAdHelper.getAdUnitKey("admob_native_ad_enter_detail_sepcial"), false);
                                                        TaskFinishedWithRecommendListActivity listenerActivity = recommendListClickListener.activity;
                                                        long countdownMillis = recommendListClickListener.countdownMillis;
                                                        // Ten ticks over the countdown. For a countdown of
                                                        // 7000 ms the interval is 7000 / 10 = 700 ms;
                                                        // integer division drops any remainder, so 7005 also
                                                        // gives 700.
                                                        long interval = countdownMillis / 10;
                                                        // The new timer is stored on the listener's
                                                        // activity, replacing the reference to any earlier
                                                        // timer held in that field.
                                                        listenerActivity.rewardTimer = new RewardAdPollTimer(taskFinishedWithRecommendListActivity, rewardedAdCallback,
                                                                recommendListClickListener.activity, countdownMillis, interval);
                                                        CountDownTimer rewardTimer = recommendListClickListener.activity.rewardTimer;
                                                        // The timer is read back from the field and
                                                        // null-checked before it is started.
                                                        if (rewardTimer != null) {
                                                            rewardTimer.start();
                                                        }
                                                        recommendListClickListener.activity.setLoadingVisible(true);
                                                    }
                                                }
                                                // Marks on the host that the enter ad was shown, for
                                                // both the immediate and the polled routes. The
                                                // return then keeps the watch-ad dialog below from
                                                // also being shown.
                                                hostActivity.setEnterAdShown(true);
                                                return;
                                            }
                                        }
                                        // Fallback: records the id, then shows the watch-ad dialog
                                        // tagged 'watch_ad_to_unlock'. Its WatchAdUnlockCallback
                                        // receives the listener, task, host, unlock type, source
                                        // tag, activity and fragment manager.
                                        recommendListClickListener.recordUnlockedTask(paintingTaskBrief.getId());
                                        FragmentManager supportFragmentManager = taskFinishedWithRecommendListActivity.getSupportFragmentManager();
                                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
                                        UnlockRewardDialog watchAdDialog = UnlockRewardDialog.newInstance("unlock_pics");
                                        watchAdDialog.listener = new WatchAdUnlockCallback(recommendListClickListener, paintingTaskBrief, hostActivity,
                                                unlockType, sourceTag, taskFinishedWithRecommendListActivity, supportFragmentManager);
                                        watchAdDialog.show(supportFragmentManager, "watch_ad_to_unlock");
                                    }
                                }
                            }
                        } else {
                            // Ads off, or the enter ad already reported as shown: the task
                            // launches with no unlock step.
                            recommendListClickListener.launchTask(paintingTaskBrief);
                        }
                    }
                }
                return;
            }
            // Task-list path. It follows the same order of checks as kind 0, with three
            // differences: the diamond price can be halved, the unlocked list is checked again
            // before any ad, and a video-ad label flag can gate the ad flow.
            case 1: {
                LiveData liveData = this.taskInfoLiveData;
                FragmentActivity fragmentActivity = this.activity;
                PaintingTaskBrief paintingTaskBrief = this.task;
                TaskClickListener taskClickListener = (TaskClickListener) this.outer;
                PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) this.listener;
                TaskLoadResult taskLoadResult = (TaskLoadResult) obj;
                Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
                Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
                Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
                Intrinsics.checkNotNullParameter(taskClickListener, "this$0");
                Intrinsics.checkNotNullParameter(paintingTaskListFragment, "this$1");
                liveData.removeObservers(fragmentActivity);
                String sourceTag = taskLoadResult != null ? taskLoadResult.sourceTag : null;
                int unlockType = taskLoadResult != null ? taskLoadResult.unlockType : 0;
                if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                    // A finished task opens its detail through the click listener, which receives
                    // both the task and its id.
                    taskClickListener.showTaskDetail(paintingTaskBrief, paintingTaskBrief.getId());
                } else {
                    if (paintingTaskBrief.isCertainTask("Halloween")) {
                        // Same subscription gate as kind 0, reading the fragment's billing view
                        // model.
                        BillingViewModel billingViewModel = paintingTaskListFragment.mBillingViewModel;
                        if (billingViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                            throw null;
                        }
                        if (billingViewModel.isSubscribed()) {
                            taskClickListener.startPainting(paintingTaskBrief);
                            return;
                        }
                    }
                    if (paintingTaskBrief.getDiamondPrice() > 0) {
                        List<UnlockTaskInfo> mUnlockTasks = paintingTaskListFragment.unlockTasks;
                        boolean unlocked = false;
                        if (!(mUnlockTasks instanceof Collection) || !mUnlockTasks.isEmpty()) {
                            Iterator<UnlockTaskInfo> iterator = mUnlockTasks.iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    if (Intrinsics.areEqual(iterator.next().taskId, paintingTaskBrief.getId())) {
                                        unlocked = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (unlocked) {
                            taskClickListener.startPainting(paintingTaskBrief);
                        } else {
                            // When the fragment has isPendingRefresh set, the price is halved with
                            // integer division: a price of 30 costs 15, and 25 costs 12. The same
                            // value goes to both canAfford and the confirmation.
                            int diamondPrice = paintingTaskListFragment.isPendingRefresh ? paintingTaskBrief.getDiamondPrice() / 2 : paintingTaskBrief.getDiamondPrice();
                            CollectionViewModel diamondViewModel = paintingTaskListFragment.diamondViewModel;
                            if (diamondViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                                throw null;
                            } else if (diamondViewModel.canAfford(diamondPrice)) {
                                taskClickListener.showDiamondConfirm(diamondPrice, paintingTaskBrief);
                            } else {
                                int promotionFlag = PromotionStoreDialogs.FLAG_NONE;
                                // Shortfall handling matches kind 0: an optional store dialog,
                                // then the toast.
                                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(fragmentActivity)) {
                                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                                    PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(supportFragmentManager, "promotion_store_dialog");
                                }
                                ToastHelper.makeText(fragmentActivity, R.string.diamond_insufficient, 1).show();
                            }
                        }
                    } else if (unlockType == 3) {
                        if (AdSwitch.getEnabled()) {
                            Boolean disableIAB = ModuleFlags.disableIAB;
                            Intrinsics.checkNotNullExpressionValue(disableIAB, "disableIAB");
                            if (!disableIAB) {
                                // Started from the fragment rather than the activity. The return
                                // skips unlockNewCard.
                                startActivityFromFragment(paintingTaskListFragment,
                                        ChristmasPromotionActivity.Launcher.createIntent(fragmentActivity, false, "4.99usd_week", null, "vip"));
                                return;
                            }
                        }
                        taskClickListener.unlockNewCard(unlockType, paintingTaskBrief, sourceTag);
                    } else if (unlockType != 0) {
                        taskClickListener.unlockNewCard(unlockType, paintingTaskBrief, sourceTag == null ? "" : sourceTag);
                    } else {
                        // Type 0 with ads on, and no enter ad reported for the false flag, enters
                        // the ad flow. Every other case reaches startPainting at the end.
                        if (AdSwitch.getEnabled() && !taskClickListener.hasShownEnterAd(paintingTaskBrief.getId(), false)) {
                            // Unlike kind 0, a task already in the fragment's unlocked list skips
                            // every ad below and goes straight to painting.
                            List<UnlockTaskInfo> mUnlockTasks = paintingTaskListFragment.unlockTasks;
                            boolean unlocked = false;
                            if (!(mUnlockTasks instanceof Collection) || !mUnlockTasks.isEmpty()) {
                                Iterator<UnlockTaskInfo> iterator = mUnlockTasks.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        if (Intrinsics.areEqual(iterator.next().taskId, paintingTaskBrief.getId())) {
                                            unlocked = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if (!unlocked) {
                                // Subscript 6 with billing allowed opens the promotion screen and
                                // returns.
                                if (paintingTaskBrief.getSubScript() == 6 && !ModuleFlags.disableIAB) {
                                    PaintingApplication.AppHelper application = PaintingApplication.AppHelper;
                                    startActivityFromFragment(paintingTaskListFragment,
                                            ChristmasPromotionActivity.Launcher.createIntent(fragmentActivity, false, "4.99usd_week", null, "vip"));
                                    return;
                                }
                                Boolean showVideoAdLabel = ModuleFlags.showVideoAdLabel;
                                Intrinsics.checkNotNullExpressionValue(showVideoAdLabel, "showVideoAdLabel");
                                // With the video-ad label flag on, only a task whose videoAd value
                                // is 1, and which has no enter ad reported for the true flag, gets
                                // an unlock step; all others start painting. In this mode the
                                // remote-config and preference checks further down are skipped.
                                if (showVideoAdLabel) {
                                    if (paintingTaskBrief.getVideoAd() == 1 && !taskClickListener.hasShownEnterAd(paintingTaskBrief.getId(), true)) {
                                        boolean dialogShowing = UnlockRewardDialog.isShowing;
                                        // Same gate as the later route: unlock-image dialog
                                        // disabled, the unlock ad ready according to the listener,
                                        // and no ad ticket. When it passes, the attempt is
                                        // recorded and either the controller ad or the default ad
                                        // is shown.
                                        if (!UnlockRewardDialog.isUnlockImageDialogEnabled(fragmentActivity) && taskClickListener.isUnlockAdReady()) {
                                            AdTicketViewModel adTicketViewModel = paintingTaskListFragment.adTicketViewModel;
                                            if (adTicketViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                                throw null;
                                            }
                                            if (!adTicketViewModel.hasTicket()) {
                                                taskClickListener.recordUnlockAttempt(paintingTaskBrief.getId());
                                                HintAdHelper.INSTANCE.getClass();
                                                if (HintAdHelper.isReady("unlock")) {
                                                    taskClickListener.showControllerUnlockAd(fragmentActivity, paintingTaskBrief);
                                                    return;
                                                }
                                                taskClickListener.showDefaultUnlockAd(fragmentActivity, paintingTaskBrief);
                                                return;
                                            }
                                        }
                                        // If any part of the gate fails, the new-card unlock
                                        // dialog is shown, receiving unlock type 0 and the
                                        // possibly null source tag.
                                        taskClickListener.showNewCardUnlockDialog(unlockType, paintingTaskBrief, sourceTag);
                                        return;
                                    }
                                    taskClickListener.startPainting(paintingTaskBrief);
                                    return;
                                }
                                FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();
                                // Without the label flag the flow matches kind 0: a recorded enter
                                // ad leads to the 'continue' ad, or to a direct start when that
                                // placement is off.
                                if (FirebaseRemoteConfigManager.getInstance(fragmentActivity).isEnterAdRecordEnabled() && taskClickListener.hasShownEnterAd(paintingTaskBrief.getId(), true)) {
                                    RemoteAdConfig remoteAdConfig = RemoteAdConfig.INSTANCE;
                                    if (RemoteAdConfig.isPlacementEnabled("continue")) {
                                        RemoteAdConfig.adManager.showAd(new PaintingTaskClickCallback(taskClickListener, paintingTaskBrief), "continue", false);
                                        return;
                                    }
                                    taskClickListener.startPainting(paintingTaskBrief);
                                    return;
                                }
                                AdPrefs adPrefs = AdPrefs.INSTANCE;
                                String prefKey = taskClickListener.getAdScene(paintingTaskBrief);
                                adPrefs.getClass();
                                // A stored false for the ad-scene key starts painting directly.
                                // Unlike kind 0, the task is not added to the unlocked list.
                                if (!AdPrefs.getBoolean(fragmentActivity, prefKey, true)) {
                                    taskClickListener.startPainting(paintingTaskBrief);
                                    return;
                                }
                                boolean dialogShowing = UnlockRewardDialog.isShowing;
                                // Final gate for the ad unlock. When it passes, one of the two ad
                                // routes runs and returns; when it fails, the new-card unlock
                                // dialog is shown instead.
                                if (!UnlockRewardDialog.isUnlockImageDialogEnabled(fragmentActivity) && taskClickListener.isUnlockAdReady()) {
                                    AdTicketViewModel adTicketViewModel = paintingTaskListFragment.adTicketViewModel;
                                    if (adTicketViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                        throw null;
                                    }
                                    if (!adTicketViewModel.hasTicket()) {
                                        taskClickListener.recordUnlockAttempt(paintingTaskBrief.getId());
                                        HintAdHelper.INSTANCE.getClass();
                                        if (HintAdHelper.isReady("unlock")) {
                                            taskClickListener.showControllerUnlockAd(fragmentActivity, paintingTaskBrief);
                                            return;
                                        }
                                        taskClickListener.showDefaultUnlockAd(fragmentActivity, paintingTaskBrief);
                                        return;
                                    }
                                }
                                taskClickListener.showNewCardUnlockDialog(unlockType, paintingTaskBrief, sourceTag);
                                return;
                            }
                        }
                        // Reached when ads are off, the enter ad was already reported, or the task
                        // was already in the unlocked list.
                        taskClickListener.startPainting(paintingTaskBrief);
                    }
                }
                return;
            }
            // Detail-dialog path for kind 2 and any other value. It follows the same order of
            // checks as kind 0, but it stores the source tag on the dialog and opens a new detail
            // dialog for a finished task.
            default: {
                LiveData liveData = this.taskInfoLiveData;
                FragmentActivity fragmentActivity = this.activity;
                TaskDetailDialog taskDetailDialog = (TaskDetailDialog) this.outer;
                PaintingTaskBrief paintingTaskBrief = this.task;
                RecommendTaskListener recommendTaskListener = (RecommendTaskListener) this.listener;
                TaskLoadResult taskLoadResult = (TaskLoadResult) obj;
                Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
                Intrinsics.checkNotNullParameter(fragmentActivity, "$parentActivity");
                Intrinsics.checkNotNullParameter(taskDetailDialog, "this$0");
                Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
                Intrinsics.checkNotNullParameter(recommendTaskListener, "this$1");
                // Observers are detached against the captured parent activity before any branch
                // runs.
                liveData.removeObservers(fragmentActivity);
                String sourceTag;
                // A null result and a null tag both give an empty string, so the dialog's
                // sourceTag is not set to null here.
                if (taskLoadResult == null || (sourceTag = taskLoadResult.sourceTag) == null) {
                    sourceTag = "";
                }
                taskDetailDialog.sourceTag = sourceTag;
                int unlockType = taskLoadResult != null ? taskLoadResult.unlockType : 0;
                // A finished task gets a new detail dialog for its id only when the listener's
                // dialog is still attached to an activity and the id is not among its
                // shownTaskIds; otherwise nothing is shown.
                if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                    String id = paintingTaskBrief.getId();
                    FragmentActivity activity = recommendTaskListener.outer.getActivity();
                    if (activity != null) {
                        if (recommendTaskListener.outer.shownTaskIds.contains(id)) {
                            List<AdType> adLocations = TaskDetailDialog.continueAdLocations;
                        } else {
                            List<AdType> adLocations = TaskDetailDialog.continueAdLocations;
                            TaskDetailDialog newInstance = TaskDetailDialog.newInstance(id, null, 6);
                            // A non-cancelable DialogFragment is not dismissed by the back key or
                            // by touches outside it.
                            newInstance.setCancelable(false);
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                            newInstance.show(supportFragmentManager, "task_detail_dialog");
                        }
                    }
                } else {
                    // Subscription gate as in the other kinds, reading the dialog's billing view
                    // model.
                    if (paintingTaskBrief.isCertainTask("Halloween")) {
                        BillingViewModel billingViewModel = taskDetailDialog.billingViewModel;
                        if (billingViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                            throw null;
                        }
                        if (billingViewModel.isSubscribed()) {
                            recommendTaskListener.openTask(paintingTaskBrief);
                            return;
                        }
                    }
                    if (paintingTaskBrief.getDiamondPrice() > 0) {
                        // Lookup in the dialog's own unlocked list, stopping at the first matching
                        // taskId.
                        List<UnlockTaskInfo> mUnlockedTasks = taskDetailDialog.mUnlockedTasks;
                        boolean unlocked = false;
                        if (!(mUnlockedTasks instanceof Collection) || !mUnlockedTasks.isEmpty()) {
                            Iterator<UnlockTaskInfo> iterator = mUnlockedTasks.iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    if (Intrinsics.areEqual(iterator.next().taskId, paintingTaskBrief.getId())) {
                                        unlocked = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (unlocked) {
                            recommendTaskListener.openTask(paintingTaskBrief);
                        } else {
                            int diamondPrice = paintingTaskBrief.getDiamondPrice();
                            CollectionViewModel diamondViewModel = taskDetailDialog.diamondViewModel;
                            if (diamondViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                                throw null;
                            } else if (diamondViewModel.canAfford(diamondPrice)) {
                                // An affordable price shows a DiamondConfirmDialog from the
                                // activity of the listener's dialog. If getActivity returns null
                                // there, nothing is shown and no toast appears.
                                FragmentActivity activity = recommendTaskListener.outer.getActivity();
                                if (activity != null) {
                                    DiamondConfirmDialog diamondConfirmDialog = DiamondConfirmDialog.Factory.INSTANCE.newInstance(diamondPrice);
                                    // The confirm dialog's callback receives the listener's
                                    // dialog, the price, the listener, the task and the activity.
                                    diamondConfirmDialog.setListener(new DiamondConfirmCallback(recommendTaskListener.outer, diamondPrice, recommendTaskListener, paintingTaskBrief, activity));
                                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                                    diamondConfirmDialog.show(supportFragmentManager, "diamond_confirm");
                                }
                            } else {
                                // Shortfall handling matches the other kinds: an optional store
                                // dialog, then the insufficient-diamonds toast.
                                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(fragmentActivity)) {
                                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                                    PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(supportFragmentManager, "promotion_store_dialog");
                                }
                                ToastHelper.makeText(fragmentActivity, R.string.diamond_insufficient, 1).show();
                            }
                        }
                    } else if (unlockType == 3) {
                        if (AdSwitch.getEnabled()) {
                            Boolean disableIAB = ModuleFlags.disableIAB;
                            Intrinsics.checkNotNullExpressionValue(disableIAB, "disableIAB");
                            if (!disableIAB) {
                                // Started from the detail dialog as a Fragment, followed by a
                                // return so tryUnlockCard is skipped.
                                startActivityFromFragment(taskDetailDialog,
                                        ChristmasPromotionActivity.Launcher.createIntent(fragmentActivity, false, "4.99usd_week", null, "vip"));
                                return;
                            }
                        }
                        // Type 3 with the promotion unavailable reads the tag back from the
                        // dialog, where the defaulting above has already set it.
                        recommendTaskListener.tryUnlockCard(unlockType, paintingTaskBrief, taskDetailDialog.sourceTag);
                    } else if (unlockType != 0) {
                        String dialogSourceTag = taskDetailDialog.sourceTag;
                        recommendTaskListener.tryUnlockCard(unlockType, paintingTaskBrief, dialogSourceTag == null ? "" : dialogSourceTag);
                    } else {
                        // Ad flow for type 0 under the same conditions as kind 0. The false and
                        // true isShownEnterAd checks and the 'continue' placement work the same
                        // way.
                        if (AdSwitch.getEnabled() && !recommendTaskListener.isShownEnterAd(paintingTaskBrief.getId(), false)) {
                            if (paintingTaskBrief.getSubScript() == 6 && !ModuleFlags.disableIAB) {
                                PaintingApplication.AppHelper application = PaintingApplication.AppHelper;
                                startActivityFromFragment(taskDetailDialog,
                                        ChristmasPromotionActivity.Launcher.createIntent(fragmentActivity, false, "4.99usd_week", null, "vip"));
                            } else {
                                FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();
                                // Remote config is looked up with the dialog's own activity here,
                                // not with the captured parent activity.
                                if (FirebaseRemoteConfigManager.Companion.getInstance(taskDetailDialog.getActivity()).isEnterAdRecordEnabled() && recommendTaskListener.isShownEnterAd(paintingTaskBrief.getId(), true)) {
                                    RemoteAdConfig remoteAdConfig = RemoteAdConfig.INSTANCE;
                                    if (RemoteAdConfig.isPlacementEnabled("continue")) {
                                        RemoteAdConfig.adManager.showAd(new ContinueCallback(recommendTaskListener, paintingTaskBrief), "continue", false);
                                    } else {
                                        recommendTaskListener.openTask(paintingTaskBrief);
                                    }
                                } else {
                                    AdPrefs adPrefs = AdPrefs.INSTANCE;
                                    String prefKey = recommendTaskListener.getAdUnlockType(paintingTaskBrief);
                                    adPrefs.getClass();
                                    if (!AdPrefs.getBoolean(fragmentActivity, prefKey, true)) {
                                        recommendTaskListener.openTask(paintingTaskBrief);
                                    } else {
                                        // Direct reward route: unlock-image dialog disabled,
                                        // isUnlockAvailable true and no ad ticket held.
                                        if (!UnlockRewardDialog.isUnlockImageDialogEnabled(fragmentActivity) && recommendTaskListener.isUnlockAvailable()) {
                                            AdTicketViewModel adTicketViewModel = taskDetailDialog.adTicketViewModel;
                                            if (adTicketViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                                throw null;
                                            }
                                            if (!adTicketViewModel.hasTicket()) {
                                                String seenTaskId = paintingTaskBrief.getId();
                                                Intrinsics.checkNotNullParameter(seenTaskId, "taskId");
                                                // The listener's dialog must have its briefModel
                                                // set. A null one throws before any ad step.
                                                TaskBriefModel briefModel = recommendTaskListener.outer.briefModel;
                                                if (briefModel == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("briefModel");
                                                    throw null;
                                                }
                                                LinkedHashMap listeners = AdListenerHolder.paintingTasks;
                                                // Requests the task's painting LiveData by
                                                // application and id through the resource facade.
                                                // The returned value is not kept.
                                                AdListenerHolder.ResourceFacade.getPaintingTaskLiveData(briefModel.application, seenTaskId);
                                                HintAdHelper.INSTANCE.getClass();
                                                if (HintAdHelper.isReady("unlock")) {
                                                    recommendTaskListener.showRewardVideo(fragmentActivity, paintingTaskBrief);
                                                } else {
                                                    FlagHolder2 rewardFlag = new FlagHolder2();
                                                    String rewardTaskId = paintingTaskBrief.getId();
                                                    DetailRewardVideoCallback rewardVideoCallback = new DetailRewardVideoCallback(recommendTaskListener.outer,
                                                            fragmentActivity, rewardFlag, recommendTaskListener, paintingTaskBrief, rewardTaskId);
                                                    List<AdType> adLocations = TaskFinishedWithRecommendListActivity.unlockAdLocations;
                                                    if (HintAdHelper.canShow(fragmentActivity, adLocations)) {
                                                        HintAdHelper.show(fragmentActivity, "unlock", adLocations, rewardVideoCallback);
                                                        Context loggerContext = Analytics.context;
                                                        ((Analytics.Tracker) null).logEvent("RewardVideo_SpecialCard_show");
                                                    } else {
                                                        HintAdHelper.preload(fragmentActivity, "unlock", adLocations, false);
                                                        AdManager.instance.nativeAdLoader
                                                                .preload(fragmentActivity,
                                                                HintAdHelper.getAdUnitKey("admob_native_ad_enter_detail_sepcial"), false);
                                                        TaskDetailDialog listenerDialog = recommendTaskListener.outer;
                                                        // A fixed 7000 ms countdown split into ten ticks:
                                                        // 7000 / 10 = 700 ms, passed as the timer's
                                                        // interval.
                                                        long interval = 7000L / 10;
                                                        // The timer is stored on the listener's dialog and
                                                        // started after a null check. Unlike kind 0, no
                                                        // loading indicator is switched on.
                                                        listenerDialog.rewardTimer = new DetailRewardTimer(fragmentActivity, rewardVideoCallback, recommendTaskListener.outer, interval);
                                                        CountDownTimer rewardTimer = recommendTaskListener.outer.rewardTimer;
                                                        if (rewardTimer != null) {
                                                            rewardTimer.start();
                                                        }
                                                        recommendTaskListener.outer.getClass();
                                                    }
                                                }
                                                // Set on the captured dialog for both the immediate
                                                // and the polled routes. The return then skips the
                                                // watch-ad dialog below.
                                                taskDetailDialog.hasAnimated = true;
                                                return;
                                            }
                                        }
                                        // Fallback watch-ad dialog, preceded by the same
                                        // briefModel check and LiveData lookup. Its
                                        // DetailRewardedCallback receives the listener, task,
                                        // dialog, unlock type, activity and fragment manager, but
                                        // not the source tag.
                                        String unlockTaskId = paintingTaskBrief.getId();
                                        Intrinsics.checkNotNullParameter(unlockTaskId, "taskId");
                                        TaskBriefModel taskBriefModel = recommendTaskListener.outer.briefModel;
                                        if (taskBriefModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("briefModel");
                                            throw null;
                                        }
                                        LinkedHashMap listenerMap = AdListenerHolder.paintingTasks;
                                        AdListenerHolder.ResourceFacade.getPaintingTaskLiveData(taskBriefModel.application, unlockTaskId);
                                        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                                        UnlockRewardDialog watchAdDialog = UnlockRewardDialog.newInstance("unlock_pics");
                                        watchAdDialog.listener = new DetailRewardedCallback(recommendTaskListener, paintingTaskBrief, taskDetailDialog,
                                                unlockType, fragmentActivity, supportFragmentManager);
                                        watchAdDialog.show(supportFragmentManager, "watch_ad_to_unlock");
                                    }
                                }
                            }
                        } else {
                            // Ads off, or the enter ad already reported: the task opens directly.
                            recommendTaskListener.openTask(paintingTaskBrief);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Starts an activity from a Context. The log line is written first; a null intent then returns
     * without starting anything. Otherwise the intent goes to SafeDK's brand-safety click
     * detection with the tag 'bolts', then to startActivity.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    /**
     * Fragment counterpart of startActivityFromContext, with the same log, null check and
     * detection steps. Fragment.startActivity needs the fragment to be attached to a host, so
     * calling this on a detached fragment throws.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
