/*
 * Decides what happens when a painting task card in the search screen is tapped, once the task's
 * unlock information arrives through LiveData. The observer detaches itself first and then picks
 * one outcome: a detail dialog for a finished task, direct opening, a diamond purchase, a VIP
 * promotion screen, a reward video, or an unlock dialog through the fragment callback. The choice
 * depends on the task's status, diamond price, sub script and video-ad value, the unlock type from
 * the loaded result, module and remote flags, and ad readiness.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.UnlockTaskCallback;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TaskCardClickObserver implements Observer {
    public final SearchActivity activity;
    public final LiveData taskInfoLiveData;
    public final PaintingTaskBrief task;
    public final SearchActivity.TaskItemListener fragmentCallback;

    public TaskCardClickObserver(SearchActivity activity, LiveData taskInfo, PaintingTaskBrief task, SearchActivity.TaskItemListener fragmentCallback) {
        this.activity = activity;
        this.taskInfoLiveData = taskInfo;
        this.task = task;
        this.fragmentCallback = fragmentCallback;
    }


    @Override
    public final void onChanged(Object ci1) {
        SearchActivity activity = this.activity;
        LiveData taskInfoLiveData = this.taskInfoLiveData;
        PaintingTaskBrief task = this.task;
        SearchActivity.TaskItemListener fragmentCallback = this.fragmentCallback;
        TaskLoadResult ci = (TaskLoadResult) ci1;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(taskInfoLiveData, "$taskInfoLiveDate");
        Intrinsics.checkNotNullParameter(task, "$task");
        Intrinsics.checkNotNullParameter(fragmentCallback, "this$1");
        // Removing every observer of the LiveData for this activity makes the handler one-shot per
        // tap; it runs before the validity check, so a dead activity leaves no observers behind.
        taskInfoLiveData.removeObservers(activity);
        if (!ActivityUtils.isContextValid(activity)) {
            return;
        }
        String name = null;
        if (ci != null) {
            name = ci.sourceTag;
        }
        // A null result counts as unlock type 0, which leads to the ad and unlock checks further
        // down.
        int type = ci != null ? ci.unlockType : 0;
        // A finished task shows its detail dialog, not cancelable, unless its id is in
        // lockedTaskIds, in which case nothing happens.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            String taskId = task.getId();
            if (!activity.lockedTaskIds.contains(taskId)) {
                TaskDetailDialog dialog = TaskDetailDialog.Factory.newInstance(taskId, null, 6);
                dialog.setCancelable(false);
                FragmentManager fm = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
                dialog.show(fm, "task_detail_dialog");
            }
        } else {
            // Halloween tasks open at once for premium users; for others, the checks below still
            // apply.
            if (task.isCertainTask("Halloween")) {
                BillingViewModel billingViewModel = activity.mBillingViewModel;
                if (billingViewModel != null) {
                    if (billingViewModel.isPremium()) {
                        activity.openTask(task.getId());
                        return;
                    }
                } else {
                    // A null mBillingViewModel never reaches the price checks: if this call
                    // returns, throw null still ends the method with an exception.
                    Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                    throw null;
                }
            }

            // Diamond-priced tasks are handled here before any unlock-type check, and every path
            // through this block returns or throws.
            if (task.getDiamondPrice() > 0) {
                List<UnlockTaskInfo> unlockTasks = activity.unlockTasks;
                boolean unlocked;
                // Because unlockTasks is a List, this is a non-empty test; an empty list sets
                // unlocked to false without iterating.
                if (!(unlockTasks instanceof Collection) || !unlockTasks.isEmpty()) {
                    Iterator<UnlockTaskInfo> iterator = unlockTasks.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            unlocked = false;
                            break;
                        }
                    } while (!Intrinsics.areEqual(iterator.next().taskId, task.getId()));

                    unlocked = true;
                } else {
                    unlocked = false;
                }

                if (unlocked) {
                    activity.openTask(task.getId());
                    return;
                }

                int price = task.getDiamondPrice();
                CollectionViewModel diamondViewModel = activity.diamondViewModel;
                if (diamondViewModel != null) {
                    // When canAfford(price) is true, a confirm dialog is shown. Otherwise the
                    // promotion store dialog appears if IAB diamonds are enabled, and the
                    // insufficient-diamonds toast is shown in either case.
                    if (diamondViewModel.canAfford(price)) {
                        DiamondConfirmDialog dialog = DiamondConfirmDialog.Factory.INSTANCE.newInstance(price);
                        // Confirmed: the diamonds pay for the picture, which is kept unlocked and
                        // opens; too few diamonds only say so.
                        dialog.setListener(() -> {
                            // The field is read again at confirm time, and the unlock happens only
                            // if tryConsume returns true; saveUnlockedTask runs before openTask,
                            // so the unlock is recorded with the source "diamond" first.
                            if (activity.diamondViewModel.tryConsume(price)) {
                                activity.saveUnlockedTask(task, "diamond");
                                activity.openTask(task.getId());
                            } else {
                                ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show();
                            }
                        });
                        FragmentManager fm = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
                        dialog.show(fm, "diamond_confirm");
                        return;
                    }

                    if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(fm, "promotion_store_dialog");
                    }

                    ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show();
                    return;
                }

                // As with mBillingViewModel, a null diamondViewModel ends in an exception here.
                Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                throw null;
            } else if (type == 3) {
                if (AdSettings.adEnabled) {
                    Boolean disableIAB = ModuleFlags.disableIAB;
                    Intrinsics.checkNotNullExpressionValue(disableIAB, "disableIAB");
                    if (!disableIAB) {
                        startActivityWithSafeDk(activity,
                                ChristmasPromotionActivity.Launcher.createIntent(activity, false, "4.99usd_week", null, "vip"));
                        return;
                    }
                }
                SearchActivity.Companion.onNewTaskClick(activity, task, null, 0);
            } else if (type != 0) {
                SearchActivity.Companion.onNewTaskClick(activity, task, null, 0);
            } else {
                // For type 0, the task simply opens when ads are disabled or isEnterAdShown(id,
                // false) is true.
                if (AdSettings.adEnabled && !activity.isEnterAdShown(task.getId(), false)) {
                    // A sub script of 6 with IAB allowed leads to the same VIP promotion launch as
                    // unlock type 3.
                    if (task.getSubScript() == 6 && !ModuleFlags.disableIAB) {
                        startActivityWithSafeDk(activity,
                                ChristmasPromotionActivity.Launcher.createIntent(activity, false, "4.99usd_week", null, "vip"));
                        return;
                    }

                    Boolean showVideoAdLabel = ModuleFlags.showVideoAdLabel;
                    Intrinsics.checkNotNullExpressionValue(showVideoAdLabel, "showVideoAdLabel");
                    // With the video-ad label on, only tasks whose getVideoAd() is 1 are gated;
                    // any other value opens the task.
                    if (showVideoAdLabel) {
                        if (task.getVideoAd() == 1) {
                            if (activity.isEnterAdShown(task.getId(), true)) {
                                activity.openTask(task.getId());
                                return;
                            }

                            // Only when the unlock image dialog is off, unlocking is enabled and
                            // no ad ticket is held does this path refresh the task list and try
                            // the "unlock" reward video, falling back to the unlock dialog. Every
                            // other case shows the unlock dialog after this block. Example: dialog
                            // off, unlocking on, no ticket and the reward ad not ready leads to
                            // refreshTaskList and then showUnlockDialog.
                            if (!(UnlockRewardDialog.UnlockDialogHelper.isUnlockImageDialogEnabled(activity))) {
                                if (SearchActivity.Companion.isUnlockEnabled(activity)) {
                                    AdTicketViewModel mAdTicketViewModel = activity.adTicketViewModel;
                                    if (mAdTicketViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                        throw null;
                                    }
                                    if (!(mAdTicketViewModel.hasTicket())) {
                                        AdListenerHolder.ResourceFacade.refreshTaskList(task.getId(), "", false, 0, false);
                                        if (RewardAdHelper.INSTANCE.isReady("unlock")) {
                                            activity.unlockWithRewardVideo(activity, task);
                                            return;
                                        }

                                        fragmentCallback.showUnlockDialog(task);
                                        return;
                                    }
                                }
                            }

                            fragmentCallback.showUnlockDialog(task);
                        } else {
                            activity.openTask(task.getId());
                        }
                    } else {
                        // Without the video-ad label, the special-card flow below runs unless the
                        // continue ad is enabled and isEnterAdShown(id, true) holds. In that case,
                        // the "continue" reward ad plays if it is ready; otherwise the task opens.
                        if (!(FirebaseRemoteConfigManager.Companion.getInstance(activity).isContinueAdEnabled()) || !activity.isEnterAdShown(task.getId(), true)) {
                            // When AdPrefs reports ad_special_card as disabled, the task opens
                            // without any unlock step.
                            if (!AdPrefs.isAdEnabled(activity, "ad_special_card", true)) {
                                activity.openTask(task.getId());
                                return;
                            }

                            if (!(UnlockRewardDialog.UnlockDialogHelper.isUnlockImageDialogEnabled(activity))) {
                                if (SearchActivity.Companion.isUnlockEnabled(activity)) {
                                    AdTicketViewModel mAdTicketViewModel = activity.adTicketViewModel;
                                    if (mAdTicketViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                        throw null;
                                    }
                                    if (!(mAdTicketViewModel.hasTicket())) {
                                        AdListenerHolder.ResourceFacade.refreshTaskList(task.getId(), "", false, 0, false);
                                        if (RewardAdHelper.INSTANCE.isReady("unlock")) {
                                            activity.unlockWithRewardVideo(activity, task);
                                            return;
                                        }

                                        fragmentCallback.showUnlockDialog(task);
                                        return;
                                    }
                                }
                            }

                            // Unlike the video-label branch, this fallback refreshes the task list
                            // before showing the unlock dialog, including when the user holds a
                            // ticket.
                            AdListenerHolder.ResourceFacade.refreshTaskList(task.getId(), "", false, 0, false);
                            fragmentCallback.showUnlockDialog(task);
                            return;
                        }

                        RewardAdHelper rewardAdHelper = RewardAdHelper.INSTANCE;
                        if (RewardAdHelper.isAdReady("continue")) {
                            // The reward ad is shown with an UnlockTaskCallback for this activity
                            // and task, instead of opening the task here.
                            rewardAdHelper.show(new UnlockTaskCallback(activity, task), "continue", false);
                            return;
                        }

                        activity.openTask(task.getId());
                    }
                } else {
                    activity.openTask(task.getId());
                }
            }

        }
    }

    /**
     * Starts the intent from the given context after logging the call and passing the intent to
     * BrandSafetyUtils.detectAdClick with the tag "bolts"; a null intent is ignored after the log
     * line.
     */
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

}
