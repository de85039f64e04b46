package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.AndroidSchedulers;
import com.ixvonix.lib.Completable;
import com.ixvonix.lib.CompletableFromAction;
import com.ixvonix.lib.CompletableObserveOn;
import com.ixvonix.lib.DiamondConfirmDialog;
import com.ixvonix.lib.Scheduler;
import com.ixvonix.lib.Schedulers;
import com.ixvonix.lib.TaskUnlockAction;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Confirm handler for the diamond dialog. It unlocks the task if the balance covers the item at
 * this position, otherwise it shows a long toast and changes nothing.
 */
public final class DiamondPurchaseConfirm implements DiamondConfirmDialog.OnConfirmListener {
    public final FragmentActivity activity;
    public final PaintingTaskBrief taskBrief;
    public final LocalTaskListFragment taskFragment;
    public final LocalTaskListFragment$taskClickListener$1 clickListener;
    public final int position;

    public DiamondPurchaseConfirm(LocalTaskListFragment fragment, int position, LocalTaskListFragment$taskClickListener$1 clickListener, PaintingTaskBrief taskBrief, FragmentActivity activity) {
        this.taskFragment = fragment;
        this.position = position;
        this.clickListener = clickListener;
        this.taskBrief = taskBrief;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Affordability is looked up by list position, so position must still refer to the item
        // being bought.
        if (taskFragment.diamondViewModel.canAfford(position)) {
            LocalTaskListFragment outerFragment = clickListener.this$0;
            TaskUnlockAction action = new TaskUnlockAction(1, outerFragment, taskBrief);
            // run the unlock in the background, then report back on the main thread
            Completable completable = new CompletableFromAction(action).subscribeOn(Schedulers.IO);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            // ImagePurchaseObserver gets the result on the main thread, where it can touch the
            // fragment and its activity.
            new CompletableObserveOn(completable, mainScheduler).subscribe(new ImagePurchaseObserver(clickListener.this$0, taskBrief));
            Bundle bundle = new Bundle();
            bundle.putString("cardName", taskBrief.getId());
            // This is logged when the unlock starts, before it has completed.
            Analytics.Reporter.logEvent(bundle, "Gallery_ImagePurchase_onCreate");
        } else {
            ToastHelper.instance.make(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
        }
    }
}
