/*
 * LiveData observer shared by three screens, with the branch picked by the kind fixed at
 * construction. Kind 0 takes a painting task brief for the finished-task activity and may run or
 * store a refresh runnable. Kind 1 takes a load result for a finished task and, on success,
 * records that task against the puzzle, card, badge, racing and Mother's Day events, opening
 * reward dialogs where due. Any other kind takes a paged list of briefs for the racing event
 * fragment, binds up to six task views and refreshes the racing event's task id list. The owner
 * and argument types must match the kind, because each branch casts them without checks.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity.DefaultEventUnlockListener;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity.EventRewardClickListener;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.FuriousRacingEventInfo;
import com.norsalix.art.model.MothersDayInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.view.FuriousRacingTaskView;

import java.util.ArrayList;
import java.util.Map;

public final class TaskResultObserver implements Observer {
    /**
     * 0 and 1 select their own branches, and any other value falls through to the racing fragment
     * branch.
     */
    public final int kind;
    /**
     * For kinds 0 and 1 this must be a TaskFinishedWithRecommendListActivity; otherwise it must be
     * a FuriousRacingEventFragment, or the cast in onChanged throws ClassCastException.
     */
    public final Object owner;
    /**
     * A String (the task id) for kinds 0 and 1, and the parent FragmentActivity for the default
     * branch.
     */
    public final Object argument;

    public TaskResultObserver(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onChanged(Object obj) {
        // z is cleared below when the brief is not of task type 1, and i indexes the paged list in
        // the default branch.
        boolean z = true;
        int i = 0;
        switch (this.kind) {
            case 0:
                PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) obj;
                String str = (String) this.argument;
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.owner;
                Intrinsics.f(taskFinishedWithRecommendListActivity, "this$0");
                // A null brief is ignored and leaves the activity's state unchanged.
                if (paintingTaskBrief != null) {
                    taskFinishedWithRecommendListActivity.taskBrief = paintingTaskBrief;
                    View view = taskFinishedWithRecommendListActivity.watermarkView;
                    if (view != null) {
                        // The watermark is hidden (GONE) when finishType is 1 and shown (VISIBLE)
                        // for any other finish type.
                        view.setVisibility(taskFinishedWithRecommendListActivity.finishType == 1 ? 8 : 0);
                    }
                    PaintingTaskBrief paintingTaskBrief2 = taskFinishedWithRecommendListActivity.taskBrief;
                    // z stays true only when the stored brief exists and its task type is 1.
                    if (!(paintingTaskBrief2 != null && paintingTaskBrief2.getTaskType() == 1)) {
                        z = false;
                    }
                    if (z) {
                        // The runnable is stored on the activity first, so it stays pending there
                        // when no reward is showing.
                        TaskRefreshRunnable taskRefreshRunnable = new TaskRefreshRunnable(taskFinishedWithRecommendListActivity, str);
                        taskFinishedWithRecommendListActivity.shareFlow = taskRefreshRunnable;
                        // While a reward is showing it runs at once, and the field is cleared so
                        // it cannot be run a second time from there.
                        if (taskFinishedWithRecommendListActivity.isRewardShowing) {
                            taskRefreshRunnable.invoke();
                            taskFinishedWithRecommendListActivity.shareFlow = null;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                String str2 = (String) this.argument;
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity2 = (TaskFinishedWithRecommendListActivity) this.owner;
                Resource resource = (Resource) obj;
                Intrinsics.f(str2, "$taskId");
                Intrinsics.f(taskFinishedWithRecommendListActivity2, "this$0");
                if (resource != null) {
                    LoadState resourceStatus2 = resource.status;
                    // Null status and every state other than SUCCESS skip all event bookkeeping.
                    if (!(resourceStatus2 == null || resourceStatus2 != LoadState.SUCCESS)) {
                        // Only puzzle events that come from the server, are in their interval and
                        // have a poster id take part.
                        for (Map.Entry<String, PuzzleEventInfo> entry : PuzzleEventInfo.Companion.getPuzzleInfoMap().entrySet()) {
                            String str3 = entry.getKey();
                            PuzzleEventInfo puzzleEventInfo = entry.getValue();
                            String posterId = puzzleEventInfo.getPosterId();
                            if (puzzleEventInfo.isFromServer() && puzzleEventInfo.isInInterval() && posterId != null) {
                                Iterable<PaintingTaskBrief> resList = puzzleEventInfo.getResList();
                                // collectionSizeOrDefault uses the collection size as the initial
                                // capacity and falls back to 10 for a plain Iterable.
                                ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resList, 10));
                                for (PaintingTaskBrief id : resList) {
                                    arrayList.add(id.getId());
                                }
                                // The poster is unlocked only when the task is in the event's
                                // resource list, the Intrinsics.a check against the poster id is
                                // false, and the task is not yet in the finished set, which keeps
                                // a repeat observation from recording it twice.
                                if (arrayList.contains(str2) && !Intrinsics.a(str2, posterId) && !puzzleEventInfo.getPuzzleEventSaveInfo().getFinishedTaskIdSet().contains(str2)) {
                                    puzzleEventInfo.recordTaskDone(str2);
                                    Bundle bundle = BundleUtils.bundleOf("eventKey", str3);
                                    // The count is read after recordTaskDone, so it reflects the
                                    // finished set as that call left it.
                                    bundle.putInt("type", puzzleEventInfo.getPuzzleEventSaveInfo().getFinishedTaskIdSet().size());
                                    ((Analytics.AnalyticsLogger) null).logEvent(bundle, "PuzzleEvent_GiftPoster_Unlock");
                                    // The dialog cannot be dismissed by back or outside taps,
                                    // receives the event key under "id", and gets a callback
                                    // holding the activity and the poster id.
                                    PuzzleEventDialog puzzleEventDialog = new PuzzleEventDialog();
                                    puzzleEventDialog.setCancelable(false);
                                    Bundle arguments = new Bundle();
                                    arguments.putString("id", str3);
                                    puzzleEventDialog.setArguments(arguments);
                                    puzzleEventDialog.callback = new EventRewardClickListener(taskFinishedWithRecommendListActivity2, posterId);
                                    FragmentManager supportFragmentManager = taskFinishedWithRecommendListActivity2.getSupportFragmentManager();
                                    Intrinsics.e(supportFragmentManager, "supportFragmentManager");
                                    puzzleEventDialog.show(supportFragmentManager, "puzzle_event_finish");
                                }
                            }
                        }
                        // Card events have no interval or finished-set check, so
                        // recordTaskFinished is called for every card event whose resource list
                        // holds the task, each time this branch runs.
                        for (CardEventInfo cardEventInfo : CardEventInfo.Companion.getCardInfoMap().values()) {
                            Iterable<PaintingTaskBrief> resList2 = cardEventInfo.getResList();
                            ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resList2, 10));
                            for (PaintingTaskBrief id2 : resList2) {
                                arrayList2.add(id2.getId());
                            }
                            if (arrayList2.contains(str2)) {
                                cardEventInfo.recordTaskFinished(str2);
                            }
                        }
                        for (Map.Entry<String, BadgeEventInfo> entry2 : BadgeEventInfo.Companion.getBadgeInfoMap().entrySet()) {
                            String str4 = entry2.getKey();
                            BadgeEventInfo badgeEventInfo = entry2.getValue();
                            // Badge events out of their interval are skipped entirely.
                            if (badgeEventInfo.isInInterval()) {
                                Iterable<PaintingTaskBrief> resList3 = badgeEventInfo.getResList();
                                ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resList3, 10));
                                for (PaintingTaskBrief id3 : resList3) {
                                    arrayList3.add(id3.getId());
                                }
                                // A task already in the badge's finished set is not recorded
                                // again, so the reward dialog appears only on the observation that
                                // completes the last task.
                                if (arrayList3.contains(str2) && !badgeEventInfo.getBadgeEventSaveInfo().getFinishedTaskIdSet().contains(str2)) {
                                    badgeEventInfo.recordTaskDone(str2);
                                    // The reward dialog opens only when this recording leaves
                                    // every badge task finished, for example on the fifth of five
                                    // tasks.
                                    if (badgeEventInfo.isFinishedAllTasks()) {
                                        BaseDialogFragment newReward = BadgeEventDialog.Factory.INSTANCE.newReward(str4);
                                        FragmentManager supportFragmentManager2 = taskFinishedWithRecommendListActivity2.getSupportFragmentManager();
                                        Intrinsics.e(supportFragmentManager2, "supportFragmentManager");
                                        newReward.show(supportFragmentManager2, "badge_event_reward");
                                    }
                                }
                            }
                        }
                        // The racing task id list checked here is the one the default branch
                        // writes through updateTaskIdList.
                        if (FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().isInInterval() && FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().getTaskIdList().contains(str2)) {
                            // This fixed task id is excluded from unlocking, and the default
                            // branch searches for the same id to preselect it.
                            Object obj2 = "4GAiqBUUQQ";
                            if (!Intrinsics.a(str2, obj2) && !FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().getFinishedTaskIdSet().contains(str2)) {
                                // Tasks already in the finished set are skipped, as in the
                                // puzzle and badge branches, so each task is recorded, logged
                                // and shown once.
                                FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().recordTaskDone(str2);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().getFinishedTaskIdSet().size());
                                ((Analytics.AnalyticsLogger) null).logEvent(bundle, "RacingEvent_GiftPoster_Unlock");
                                FuriousRacingDialog furiousRacingDialog = new FuriousRacingDialog();
                                furiousRacingDialog.setCancelable(false);
                                // DefaultEventUnlockListener receives only the activity, and the
                                // dialog cannot be cancelled.
                                furiousRacingDialog.setListener(new DefaultEventUnlockListener(taskFinishedWithRecommendListActivity2));
                                FragmentManager supportFragmentManager3 = taskFinishedWithRecommendListActivity2.getSupportFragmentManager();
                                Intrinsics.e(supportFragmentManager3, "supportFragmentManager");
                                furiousRacingDialog.show(supportFragmentManager3, "furious_racing_event_finish");
                            }
                        }
                        // While collecting is enabled, each successful observation adds one heart,
                        // whichever task finished.
                        if (MothersDayInfo.Companion.getMothersDayInfo().isEnableCollecting()) {
                            MothersDayInfo.Companion.getMothersDayInfo().addHeart();
                            // The Lottie view is looked up by id and made visible before it plays.
                            LottieAnimationView lottieAnimationView = (LottieAnimationView) taskFinishedWithRecommendListActivity2.findViewById(R.id.lottie_mothers_day_reward);
                            lottieAnimationView.setVisibility(0);
                            // The animation listener is attached before playAnimation() is called, so it does
                            // not miss the first callbacks.
                            lottieAnimationView.addAnimatorListener(new RewardAnimationListener(lottieAnimationView));
                            lottieAnimationView.playAnimation();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any kind other than 0 and 1 lands here, with owner as the racing fragment and
                // argument as its parent activity.
                FuriousRacingEventFragment pictureFragment = (FuriousRacingEventFragment) this.owner;
                FragmentActivity fragmentActivity = (FragmentActivity) this.argument;
                Resource resource2 = (Resource) obj;
                Intrinsics.f(pictureFragment, "this$0");
                Intrinsics.f(fragmentActivity, "$parentActivity");
                // A null resource or null status leaves the fragment untouched.
                if (resource2 != null) {
                    LoadState resourceStatus22 = resource2.status;
                    if (resourceStatus22 != null) {
                        // This branching relies on the declaration order of LoadState.
                        // Ordinal 0 hides the loading view and binds data, 1 hides it and shows a
                        // failure toast, and 2 shows the loading view. Reordering the enum changes
                        // this behaviour.
                        int ordinal = resourceStatus22.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal == 2) {
                                    pictureFragment.showLoading();
                                }
                            } else {
                                pictureFragment.hideLoading();
                                ToastHelper.makeText(fragmentActivity, R.string.toast_message_failed_to_fetch_picture, 1).show();
                            }
                        } else {
                            pictureFragment.hideLoading();
                            PagedList pagedList = (PagedList) resource2.data;
                            // Binding, id collection and the fixed-id search each read
                            // resource.data separately, and each is skipped on its own when the
                            // data is null.
                            if (pagedList != null) {
                                for (Object next : pagedList) {
                                    int i4 = i + 1;
                                    // i falls below zero only if the counter wraps past
                                    // Integer.MAX_VALUE, and then the index overflow error is
                                    // thrown.
                                    if (i < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    PaintingTaskBrief paintingTaskBrief3 = (PaintingTaskBrief) next;
                                    // Indexes 0 to 5 map to taskView1 to taskView6; for example,
                                    // the seventh brief has index 6 and gets null, so items past
                                    // the sixth are not bound.
                                    FuriousRacingTaskView furiousRacingTaskView = i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? null : pictureFragment.taskView6 : pictureFragment.taskView5 : pictureFragment.taskView4 : pictureFragment.taskView3 : pictureFragment.taskView2 : pictureFragment.taskView1;
                                    // A view that is null, or an index past the sixth, skips
                                    // binding but still advances the counter.
                                    if (furiousRacingTaskView != null) {
                                        Intrinsics.e(paintingTaskBrief3, "taskBrief");
                                        furiousRacingTaskView.setTask(paintingTaskBrief3);
                                        // Every bound view shares the fragment's refreshTask click
                                        // listener.
                                        furiousRacingTaskView.setOnClickListener(pictureFragment.refreshTask);
                                    }
                                    i = i4;
                                }
                            }
                            PagedList<PaintingTaskBrief> pagedList2 = (PagedList) resource2.data;
                            if (pagedList2 != null) {
                                // Ids are taken from the whole list, not only the first six, so
                                // the racing task id list can hold more ids than there are views.
                                ArrayList<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pagedList2, 10));
                                for (PaintingTaskBrief id4 : pagedList2) {
                                    arrayList4.add(id4.getId());
                                }
                                // The kind 1 branch reads this list to decide whether a finished
                                // task counts toward the racing event.
                                FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().updateTaskIdList(arrayList4);
                            }
                            PagedList<PaintingTaskBrief> pagedList3 = (PagedList) resource2.data;
                            if (pagedList3 != null) {
                                Object matched = null;
                                // The first brief carrying the fixed id wins, and the loop stops
                                // there.
                                for (Object candidate : pagedList3) {
                                    if (Intrinsics.a(((PaintingTaskBrief) candidate).getId(), "4GAiqBUUQQ")) {
                                        matched = candidate;
                                        break;
                                    }
                                }
                                PaintingTaskBrief paintingTaskBrief5 = (PaintingTaskBrief) matched;
                                // When no brief carries that id, selectedBrief and the task views
                                // keep their earlier state.
                                if (paintingTaskBrief5 != null) {
                                    // selectedBrief is set before updateTaskViews and
                                    // updateColorButton so both read the newly matched brief.
                                    pictureFragment.selectedBrief = paintingTaskBrief5;
                                    pictureFragment.updateTaskViews();
                                    pictureFragment.updateColorButton();
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Shortcut for the task-finished case that always sets kind 1, with the activity as owner and
     * the task id as argument.
     */
    public TaskResultObserver(TaskFinishedWithRecommendListActivity activity, String taskId) {
        this.kind = 1;
        this.argument = taskId;
        this.owner = activity;
    }
}
