/*
 * Single View.OnClickListener whose kind value picks one of nine click behaviors, with target and
 * payload carrying the objects that behavior needs, cast back to concrete types inside onClick.
 * The branches cover an ad view click, sharing a badge poster, opening the painting task list from
 * the quest list or the princess event, submitting dialog text, closing a puzzle guide, starting
 * the swim event, and forwarding task item clicks. Several branches launch a coroutine on the main
 * dispatcher and log an analytics event after acting. Fragment navigation goes through
 * safeStartActivity, which skips null intents.
 */
package com.ixvonix.lib;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared click listener; {@code kind} selects which screen's handler runs.
 */
public final class ClickHandler4 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 7 falls through to the task card
     * click.
     */
    public final int kind;
    /**
     * Object the branch acts on, such as an activity, fragment, dialog or view holder; its
     * concrete type must match kind, or the cast in onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Extra data for the branch, such as an event info, a key string, an activity or a task brief;
     * it is cast per kind as well.
     */
    public final Object payload;

    public ClickHandler4(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Delegates to the static method b of class f, passing the target, the payload and
                // the clicked view.
                com.ironsource.sdk.nativeAd.f.b((com.ironsource.sdk.nativeAd.f) target, (com.ironsource.sdk.nativeAd.f.b) payload, v);
                return;
            }
            case 1: {
                FragmentActivity parentActivity = (FragmentActivity) target;
                BadgeEventInfo eventInfo = (BadgeEventInfo) payload;
                // Both captured values are checked first, so a null throws before any coroutine is
                // launched or any event is logged.
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                Intrinsics.checkNotNullParameter(eventInfo, "$eventInfo");
                // Sharing runs in a coroutine on the main dispatcher, so onClick returns at once
                // and the analytics event below is logged without waiting for the share to finish.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BadgePosterShareCoroutine(parentActivity, eventInfo, null));
                Context context = Analytics.context;
                // The event bundle records the pressed button as share and the badge event id
                // under eventKey.
                Bundle bundle = BundleUtils.bundleOf("button", "share");
                bundle.putString("eventKey", eventInfo.getId());
                Unit unit = Unit.INSTANCE;
                ((Analytics.Companion) null).logEventWithBundle(bundle, "BadgeEvent_Button_onClick");
                return;
            }
            case 2: {
                BadgeQuestListFragment fragment = (BadgeQuestListFragment) target;
                FragmentActivity parentActivity = (FragmentActivity) payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                int anchor = PaintingTaskListActivity.DEFAULT_ANCHOR;
                // Opens the painting task list for the default task key from remote config; the
                // intent is built from the activity, but the fragment starts it.
                safeStartActivity(fragment, PaintingTaskListActivity.NavigationIntents.newIntent(parentActivity, null, FirebaseRemoteConfigManager.getInstance(parentActivity).getDefaultTaskKey()));
                BadgeQuestListFragment.OnDetailClosedListener onDetailClosedListener = fragment.detailClosedListener;
                // The closed listener is optional; without one the click only navigates.
                if (onDetailClosedListener != null) {
                    onDetailClosedListener.onDetailClosed();
                    return;
                }
                return;
            }
            case 3: {
                TextInputDialog.Fragment inputFragment = (TextInputDialog.Fragment) target;
                String key = (String) payload;
                Intrinsics.checkNotNullParameter(inputFragment, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                // Passes the key the dialog was opened with together with the current input text;
                // an empty field is passed on as an empty string.
                inputFragment.listener.onTextSubmitted(key, inputFragment.input.getText().toString());
                return;
            }
            case 4: {
                PrincessEventDialog dialog = (PrincessEventDialog) target;
                FragmentActivity parentActivity = (FragmentActivity) payload;
                int dialogIndex = PrincessEventDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                // While the dialog's timer is active the click is ignored completely, including
                // the analytics event.
                if (dialog.timerActive) {
                    return;
                }
                PrincessEventInfo princessEventInfo = PrincessEventInfo.Companion.getPrincessEventInfo();
                // Inside the event interval the click opens the task list for the configured
                // category and closes the dialog; outside it, a guide dialog of type video is
                // shown instead.
                if (princessEventInfo.isInInterval()) {
                    FirebaseRemoteConfigManager configManager = FirebaseRemoteConfigManager.getInstance();
                    safeStartActivity(dialog, PaintingTaskListActivity.NavigationIntents.newIntent(parentActivity, null, FirebaseRemoteConfigManager.getInstance(parentActivity).getCategoryKey()));
                    // dismissAllowingStateLoss lets the dialog close even after its state has been
                    // saved, where dismiss would throw.
                    dialog.dismissAllowingStateLoss();
                } else {
                    PrincessEventGuideDialog guideDialog = new PrincessEventGuideDialog();
                    // Not cancelable, so back presses and outside touches do not close the guide.
                    guideDialog.setCancelable(false);
                    Bundle args = new Bundle();
                    args.putString("type", "video");
                    guideDialog.setArguments(args);
                    guideDialog.listener = new PrincessEventDialog.Callback();
                    // Shown on the child fragment manager, so the guide is owned by this dialog
                    // and is torn down together with it.
                    FragmentManager childFragmentManager = dialog.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    guideDialog.show(childFragmentManager, "princess_event_guide");
                }
                Context context = Analytics.context;
                ((Analytics.Companion) null).logEvent("PrincessEvent_GetHearts_onClick");
                return;
            }
            case 5: {
                DialogFragment dialog = (PuzzleEventGuideDialog) target;
                String id = (String) payload;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(id, "$id");
                // Closes the guide first, then logs a close button event keyed by the event id.
                dialog.dismissAllowingStateLoss();
                Context context = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("button", "close", "eventKey", id);
                Unit unit = Unit.INSTANCE;
                ((Analytics.Companion) null).logEventWithBundle(bundle, "PuzzleEvent_GuideDialog_onClick");
                return;
            }
            case 6: {
                SwimEventFragment fragment = (SwimEventFragment) target;
                FragmentActivity parentActivity = (FragmentActivity) payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                // pendingUpdate blocks a second start while one is running; it is set before the
                // coroutine launches.
                if (fragment.pendingUpdate) {
                    return;
                }
                // Three outcomes: a not-enough toast when pendingFlag is false, the start sequence
                // when cards are queued and nothing is loading, and a loading toast otherwise.
                if (!fragment.pendingFlag) {
                    ToastHelper.makeText(parentActivity, R.string.toast_message_swim_start_not_enough, 0).show();
                } else if (fragment.pendingCards.size() != 0 && !fragment.isLoading) {
                    fragment.pendingUpdate = true;
                    FragmentActivity activity = fragment.getActivity();
                    // With no attached activity the start coroutine is skipped, yet the shell
                    // deduction and the analytics event below still run.
                    if (activity != null) {
                        View btnClose = fragment.btnClose;
                        if (btnClose == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnClose");
                            throw null;
                        }
                        btnClose.setEnabled(false);
                        ArrayList<RewardItem2> cards = new ArrayList<>();
                        // The cards are copied under the list's own lock, so the shuffle and the
                        // coroutine work on a snapshot that other code locking the same list
                        // cannot change.
                        synchronized (fragment.pendingCards) {
                            for (RewardItem2 item : (ArrayList<RewardItem2>) fragment.pendingCards) {
                                cards.add(item);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                        // Shuffling the copy randomizes the order of the dealt cards and leaves
                        // fragment.pendingCards in its original order.
                        Collections.shuffle(cards);
                        LiveDataHolder<View> holder = new LiveDataHolder<>();
                        LiveDataHolder<View> holder2 = new LiveDataHolder<>();
                        LiveDataHolder<ImageView> holder3 = new LiveDataHolder<>();
                        LiveDataHolder<View> holder4 = new LiveDataHolder<>();
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SwimStartCoroutine(cards, holder, holder2, holder3, holder4, fragment, activity, null));
                    }
                    ShellCountViewModel shellCountViewModel = fragment.shellViewModel;
                    if (shellCountViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shellViewModel");
                        throw null;
                    }
                    // A missing shell count is treated as 0.
                    Number value = (Integer) shellCountViewModel.shellCount.getValue();
                    int shellCount = (value == null ? Integer.valueOf(0) : value).intValue();
                    // Starting costs 300 shells, deducted only when the balance covers it: 450
                    // becomes 150, while 250 stays 250 and the start still goes ahead.
                    if (shellCount >= 300) {
                        ShellCountViewModel.setShellCount(shellCount - 300);
                    }
                    Context context = Analytics.context;
                    ((Analytics.Companion) null).logEvent("BikiniEvent_Start");
                } else {
                    ToastHelper.makeText(parentActivity, R.string.loading, 0).show();
                }
                return;
            }
            case 7: {
                BaseTaskAdapter.PaintingTaskViewHolder holder = (BaseTaskAdapter.PaintingTaskViewHolder) target;
                PaintingTaskBrief taskBrief = (PaintingTaskBrief) payload;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(taskBrief, "$taskBrief");
                // The position is read at click time, so it follows moves since binding; it can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                BaseTaskAdapter.TaskActionListener listener = holder.getListener();
                if (listener != null) {
                    listener.onItemAction(holder.getBindingAdapterPosition(), taskBrief);
                }
                return;
            }
            default: {
                TaskCardView.Holder holder = (TaskCardView.Holder) target;
                PaintingTaskBrief taskBrief = (PaintingTaskBrief) payload;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(taskBrief, "$taskBrief");
                // Without a listener the click is dropped.
                TaskCardView.Listener listener = holder.listener;
                if (listener != null) {
                    listener.onTaskClick(taskBrief);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Starts an activity from the fragment; a null intent does nothing, and any other intent is
     * first passed to BrandSafetyUtils.detectAdClick with the tag bolts.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        // Logged before the null check, so the call is logged even when no activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
