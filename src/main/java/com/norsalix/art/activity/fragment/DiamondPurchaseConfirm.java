/*
 * Confirms a diamond purchase for one painting task in the local task list. If the fragment's
 * diamond view model says the item at the stored position is affordable, it runs the unlock on an
 * IO thread, hands completion to an ImagePurchaseObserver on the main thread, and logs a purchase
 * event. Otherwise it shows an insufficient-diamonds toast.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DiamondConfirmDialog;
import com.ixvonix.lib.UnlockTaskViewModel;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DiamondPurchaseConfirm implements DiamondConfirmDialog.OnConfirmListener {
    public final FragmentActivity activity;
    public final PaintingTaskBrief taskBrief;
    public final LocalTaskListFragment taskFragment;
    public final LocalTaskClickListener clickListener;
    /**
     * This is the list index given to canAfford, captured when this listener was built rather than
     * looked up again at confirm time.
     */
    public final int position;

    public DiamondPurchaseConfirm(LocalTaskListFragment fragment, int position, LocalTaskClickListener clickListener, PaintingTaskBrief taskBrief, FragmentActivity activity) {
        this.taskFragment = fragment;
        this.position = position;
        this.clickListener = clickListener;
        this.taskBrief = taskBrief;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The affordability check goes by position, while the unlock and the analytics go by the
        // brief's id, so the caller must pass a position and brief for the same item.
        if (taskFragment.diamondViewModel.canAfford(position)) {
            // run the unlock in the background, then report back on the main thread
            Completable completable = Completable.fromAction(() -> UnlockTaskViewModel.unlockTask(taskBrief.getId(), "diamond"))
                    .subscribeOn(Schedulers.io());
            // subscribeOn puts the unlock call on the IO scheduler and observeOn moves completion
            // to the main thread, so the observer can touch the fragment. The observer gets the
            // fragment held by the click listener, not taskFragment.
            completable.observeOn(AndroidSchedulers.mainThread()).subscribe(new ImagePurchaseObserver(clickListener.fragment, taskBrief));
            Bundle bundle = new Bundle();
            bundle.putString("cardName", taskBrief.getId());
            // The event is logged as soon as the unlock is scheduled, before it completes, with
            // the task id under the cardName key.
            Analytics.Reporter.logEvent(bundle, "Gallery_ImagePurchase_onCreate");
        } else {
            ToastHelper.Companion.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
        }
    }
}
