/*
 * Runs deferred fragment setup from the main looper's idle queue, choosing the work by type. Type
 * 0 wires a PaintingTaskListContainerFragment's double-hints view to a rewarded "hint" ad that
 * adds hints on reward. Any other type gives a RankingFragment the activity-scoped
 * BillingViewModel and observes its subscription state. queueIdle returns false in both cases, so
 * the handler is removed after one run. The fragment and activity are captured at construction and
 * must be the types the chosen case casts to.
 */
package com.ixvonix.lib;

import android.os.MessageQueue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.view.LibraryDoubleHintsView;

public final class IdleFragmentSetup implements MessageQueue.IdleHandler {
    // Selects which fragment setup runs once the main thread is idle.
    public final int type;
    /**
     * Cast in queueIdle to PaintingTaskListContainerFragment for type 0 and to RankingFragment for
     * any other type, so it must match the type passed in.
     */
    public final Fragment fragment;
    public final FragmentActivity parentActivity;

    public IdleFragmentSetup(int type, Fragment fragment, FragmentActivity parentActivity) {
        this.type = type;
        this.fragment = fragment;
        this.parentActivity = parentActivity;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        switch (this.type) {
            case 0:
                PaintingTaskListContainerFragment containerFragment = (PaintingTaskListContainerFragment) fragment;
                FragmentActivity activity = parentActivity;
                Intrinsics.f(containerFragment, "this$0");
                Intrinsics.f(activity, "$parentActivity");
                // The same reward handler backs both the hints view listener and its click
                // listener: the "hint" reward ad, whose reward doubles the hints (two).
                Runnable rewardHandler = () -> {
                    // With no "hint" ad ready, the tap only shows a short failure toast and starts
                    // loading one, so a later tap can succeed.
                    if (!RewardAdHelper.isReady("hint")) {
                        ToastHelper.makeText(activity, R.string.toast_message_reward_fail, 0).show();
                        RewardAdHelper.instance.load(activity, "hint", false, false);
                        return;
                    }
                    RewardAdHelper.show(new AdManager.AdCallback2() {
                        @Override
                        public void onRewarded(int amount, String type) {
                            // The view model is taken from the activity, so the hints go into
                            // state shared by that activity's fragments; the amount and type
                            // passed to onRewarded are not used.
                            new ViewModelProvider(activity).get(HintRewardViewModel.class).addHints(2);
                        }
                    }, "hint", false);
                };
                // The listener and the click handler are each set only when libraryDoubleHintsView
                // is non-null, so a fragment without that view is left unwired.
                LibraryDoubleHintsView hintsView = containerFragment.libraryDoubleHintsView;
                if (hintsView != null) {
                    hintsView.setListener(rewardHandler::run);
                }
                View clickView = containerFragment.libraryDoubleHintsView;
                if (clickView != null) {
                    clickView.setOnClickListener(v -> rewardHandler.run());
                }
                return false;
            default:
                RankingFragment rankingFragment = (RankingFragment) fragment;
                FragmentActivity rankingActivity = parentActivity;
                Intrinsics.f(rankingFragment, "this$0");
                Intrinsics.f(rankingActivity, "$parentActivity");
                // Scoped to the activity, so the ranking fragment shares billing state with the
                // activity's other screens. The observer follows getViewLifecycleOwner, which
                // requires the fragment's view to exist when this idle pass runs, and it stops
                // observing when that view is destroyed.
                BillingViewModel billingViewModel = new ViewModelProvider(rankingActivity).get(BillingViewModel.class);
                rankingFragment.mBillingViewModel = billingViewModel;
                if (billingViewModel == null) {
                    Intrinsics.n("mBillingViewModel");
                    throw null;
                }
                billingViewModel.isSubscribed.observe(rankingFragment.getViewLifecycleOwner(), new ChangeObserver(rankingFragment, 13));
                return false;
        }
    }
}
