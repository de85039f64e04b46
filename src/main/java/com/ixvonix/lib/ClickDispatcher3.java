/*
 * Routes clicks from many unrelated views through one listener class. The constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind expects,
 * then runs that target's click behaviour. Dialog cases mostly notify an optional listener and
 * then dismiss with state loss allowed, which DialogFragment tolerates even after the host has
 * saved its state. Kinds 12 and 13, and every value without its own case, forward the click and
 * the view to static helpers of ad view classes. The kind and the target must match, or the cast
 * fails with ClassCastException when the click happens.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.widget.AppCompatEditText;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.view.VotingItemView;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;

import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;

// One click listener shared by several views; kind selects the target's handler.
public final class ClickDispatcher3 implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 13 have their own cases, and any other value,
     * including a negative one, falls to the default.
     */
    public final int kind;

    /**
     * Typed as Object because each kind casts it to a different class; its runtime class must
     * match the cast that the kind's case performs.
     */
    public final Object target;

    public ClickDispatcher3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NetworkErrorDialog networkErrorDialog = (NetworkErrorDialog) target;
                Intrinsics.f(networkErrorDialog, "this$0");
                // The listener may be unset; without one, the retry is skipped.
                NetworkErrorDialog.Listener networkErrorListener = networkErrorDialog.getListener();
                if (networkErrorListener != null) {
                    networkErrorListener.onRetry();
                }
                ((Analytics.AnalyticsLogger) null).logEvent(BundleUtils.bundleOf("btn_text", "try again"), "PaintingTaskActivity_LoadWindow_onClick");
                return;
            case 1:
                PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) target;
                Intrinsics.f(paintingTaskListFragment, "this$0");
                // Kind 1 has no dialog to close; it only asks the list fragment's model to reload.
                paintingTaskListFragment.model.reload();
                return;
            case 2:
                ReceiveNotificationDialog receiveNotificationDialog = (ReceiveNotificationDialog) target;
                Intrinsics.f(receiveNotificationDialog, "this$0");
                // Kind 2 just closes the notification dialog, with no callback.
                receiveNotificationDialog.dismissAllowingStateLoss();
                return;
            case 3:
                RestartConfirmDialog restartConfirmDialog = (RestartConfirmDialog) target;
                Intrinsics.f(restartConfirmDialog, "this$0");
                // The listener hears onCancel before the dialog is dismissed; the dismissal
                // happens even when no listener is set.
                RestartConfirmDialog.RestartListener restartListener = restartConfirmDialog.getListener();
                if (restartListener != null) {
                    restartListener.onCancel();
                }
                restartConfirmDialog.dismissAllowingStateLoss();
                return;
            case 4:
                UnlockRewardDialog unlockRewardDialog = (UnlockRewardDialog) target;
                Intrinsics.f(unlockRewardDialog, "this$0");
                unlockRewardDialog.trackClick("video");
                UnlockRewardDialog.UnlockDialogListener unlockDialogListener = unlockRewardDialog.listener;
                if (unlockDialogListener != null) {
                    // canShowAd(false) is tried first and leads to onDialogResult(false).
                    // onDialogResult(true) is sent only when canShowAd refuses and reward video is
                    // enabled. Otherwise no result is sent, but the dialog still closes.
                    if (unlockDialogListener.canShowAd(false)) {
                        unlockDialogListener.onDialogResult(false);
                    } else if (unlockRewardDialog.isRewardVideoEnabled()) {
                        unlockDialogListener.onDialogResult(true);
                    }
                }
                unlockRewardDialog.dismissAllowingStateLoss();
                return;
            case 5:
                SwimRewardDialog staticValue = (SwimRewardDialog) target;
                Intrinsics.f(staticValue, "this$0");
                // Unlike kind 3, this dialog is dismissed before its optional callback runs.
                staticValue.dismissAllowingStateLoss();
                Function0<Unit> function0 = staticValue.getCallback();
                if (function0 != null) {
                    function0.invoke();
                }
                ((Analytics.AnalyticsLogger) null).logEvent(BundleUtils.bundleOf("Button", "get"), "BikiniEvent_GetGiftDialog_show");
                return;
            case 6:
                UgcPreviewDialogFragment ugcPreviewDialogFragment = (UgcPreviewDialogFragment) target;
                Intrinsics.f(ugcPreviewDialogFragment, "this$0");
                ugcPreviewDialogFragment.dismissAllowingStateLoss();
                // The cancel click is tracked after the dialog is dismissed.
                ugcPreviewDialogFragment.trackButtonClick("cancel");
                return;
            case 7:
                ReportConfirmDialog reportConfirmDialog = (ReportConfirmDialog) target;
                Intrinsics.f(reportConfirmDialog, "this$0");
                Context context = reportConfirmDialog.getContext();
                // The long-duration feedback toast (1) appears before the listener confirms;
                // getContext() must not be null here, since its resources are read.
                ToastHelper.makeText(context, context.getResources().getText(R.string.ugc_report_feedback), 1).show();
                ReportConfirmDialog.ConfirmListener reportListener = reportConfirmDialog.listener;
                if (reportListener != null) {
                    reportListener.onConfirm();
                }
                reportConfirmDialog.dismissAllowingStateLoss();
                return;
            case 8:
                AppCompatEditText appCompatEditText = (AppCompatEditText) target;
                // Kind 8 targets a plain text field and empties it, with no this$0 check.
                appCompatEditText.setText("");
                return;
            case 9:
                BadgeQuestTaskViewHolder badgeQuestTaskViewHolder = (BadgeQuestTaskViewHolder) target;
                Intrinsics.f(badgeQuestTaskViewHolder, "this$0");
                ((Analytics.AnalyticsLogger) null).logSimpleEvent("ViewOtherBadgeTask_onClick");
                // Opening another badge task depends on the holder's listener; a missing listener
                // means the click goes no further.
                BadgeAdapter.BadgeAdapterCallback badgeAdapterCallback = badgeQuestTaskViewHolder.getListener();
                if (badgeAdapterCallback != null) {
                    badgeAdapterCallback.onViewOtherBadgeTask();
                    return;
                }
                return;
            case 10:
                ItemAdapter.ItemViewHolder itemViewHolder = (ItemAdapter.ItemViewHolder) target;
                Intrinsics.f(itemViewHolder, "this$0");
                // Item clicks are dropped when the holder has no listener, and onItemClick
                // receives no arguments.
                ItemAdapter.Listener itemListener = itemViewHolder.listener;
                if (itemListener != null) {
                    itemListener.onItemClick();
                    return;
                }
                return;
            case 11:
                VotingItemView votingItemView = (VotingItemView) target;
                Intrinsics.f(votingItemView, "this$0");
                String type = votingItemView.getType();
                // A vote is sent only when the view has both a type and a listener; it carries the
                // view's position and that type.
                if (type != null) {
                    VotingItemView.OnVoteListener onVoteListener = votingItemView.getListener();
                    if (onVoteListener != null) {
                        onVoteListener.onVote(votingItemView.getPosition(), type);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                // Kinds 12 and 13 pass the clicked view to the ad view classes' own static click
                // handlers.
                SmaatoSdkViewDelegate.b((SmaatoSdkViewDelegate) target, view);
                return;
            case 13:
                NativeAdRendererImpl.a((NativeAdRendererImpl) target, view);
                return;
            default:
                // Any kind not listed above is treated as the end-card view, so an unknown kind
                // paired with another target throws ClassCastException.
                HyBidEndCardView.b((HyBidEndCardView) target, view);
                return;
        }
    }
}
