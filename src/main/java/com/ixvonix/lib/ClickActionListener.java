/*
 * Dispatches one view click to one of fourteen behaviours, chosen by the integer action code given
 * at construction. The target and payload fields hold the two objects that behaviour needs. Each
 * case casts target and payload to the types it expects, so whoever constructs the listener must
 * pair the code with matching objects, or the click fails with a ClassCastException. Most cases
 * forward to a listener or callback held on the target and do nothing when it is null. The others
 * start an activity through startFragmentActivity, dismiss or show a dialog, show a toast, or
 * begin a purchase.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ScratchcardScratchAreaView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.Serializable;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 12 pick specific cases, and any other value,
     * including negatives, falls through to the scratch area branch.
     */
    public final int action;

    /**
     * First object for the chosen branch; its expected type changes with action, for example a
     * View for 0, a FragmentActivity for 4 and a fragment, adapter or holder for most others.
     */
    public final Object target;

    /**
     * Second object for the chosen branch; case 11 is the only one that does not null-check it, so
     * a null tag reaches the tag listener unchanged.
     */
    public final Object payload;

    /**
     * Starts the intent from the given fragment after a log call and after passing the intent to
     * an ad-click detection helper; a null intent returns before either of those, so nothing is
     * started.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    View itemView = (View) target;
                    CheckinDialogFragment fragment = (CheckinDialogFragment) payload;
                    Intrinsics.checkNotNullParameter(itemView, "$itemView");
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    // Loads the check-in info using the item view's context and hands it to the
                    // fragment's checkin method.
                    fragment.checkin(CheckinDialogFragment.loadCheckinInfo(context));
                    Bundle bundle = BundleUtils.bundleOf("button", "check");
                    ((Analytics.AnalyticsLogger) null).logEvent(bundle, "CheckinEvent_onClick");
                    return;
                }
            case 1:
                {
                    DialogFragment dialog = (BadgeEventDialog) target;
                    String id = (String) payload;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Intrinsics.checkNotNullParameter(id, "$id");
                    // Dismissing with state loss allowed means a click that arrives after the host
                    // has saved its instance state does not throw, as a plain dismiss would.
                    dialog.dismissAllowingStateLoss();
                    Bundle bundle = BundleUtils.bundleOf("button", "close", "eventKey", id);
                    ((Analytics.AnalyticsLogger) null).logEvent(bundle, "BadgeEvent_GiftDialog_onClick");
                    return;
                }
            case 2:
                {
                    EventItemAdapter adapter = (EventItemAdapter) target;
                    EventItem item = (EventItem) payload;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    // A null listener means nothing is registered on the adapter, so the click is
                    // dropped without effect.
                    EventItemAdapter.OnEventItemClickListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                    return;
                }
            case 3:
                {
                    MyWorksFragment fragment = (MyWorksFragment) target;
                    FragmentActivity parentActivity = (FragmentActivity) payload;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                    Intent intent = new Intent(parentActivity, AchievementActivity.class);
                    // The achievement type extra is put with a null value, so the receiving
                    // activity sees the key present but holding no value.
                    intent.putExtra("key_achievement_type", (Serializable) null);
                    startFragmentActivity(fragment, intent);
                    ((Analytics.AnalyticsLogger) null).logSimpleEvent("MyWorks_Honor_onClick");
                    return;
                }
            case 4:
                {
                    FragmentActivity parentActivity = (FragmentActivity) target;
                    DialogFragment dialog = (SpdEventFragment) payload;
                    Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // The event list key comes from the remote config manager for this activity
                    // and is passed into the task list intent with a null second argument.
                    String eventListKey = FirebaseRemoteConfigManager.Companion.getInstance(parentActivity).getEventListKey();
                    // The activity is started through the dialog before its dismissal is
                    // requested, so the start still goes through an added fragment.
                    startFragmentActivity(dialog,
                            PaintingTaskListActivity.NavigationIntents.newIntent(parentActivity, null, eventListKey));
                    dialog.dismissAllowingStateLoss();
                    ((Analytics.AnalyticsLogger) null).logSimpleEvent("StPatrickEvent_MoreCoins_onClick");
                    return;
                }
            case 5:
                {
                    SwimEventFragment fragment = (SwimEventFragment) target;
                    FragmentActivity parentActivity = (FragmentActivity) payload;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                    // Buying is refused with a toast until getAllTasksUnlocked reports true, and
                    // only the unlocked path goes on to look up merchandise.
                    if (!fragment.getAllTasksUnlocked()) {
                        ToastHelper.makeText(parentActivity, R.string.toast_message_not_enable_buy, 0).show();
                    } else {
                        // The product id must resolve to merchandise first; when the lookup
                        // returns null no purchase starts, but the rest of the branch still runs.
                        Merchandise merchandise = AppMonetizationHelper.getMerchandise("4.99usd_month_discount");
                        if (merchandise != null) {
                            fragment.startPurchase(new PurchaseInfo("4.99usd_month_discount", "subs", merchandise));
                        }
                        Bundle bundle = BundleUtils.bundleOf("Button", "month");
                        ((Analytics.AnalyticsLogger) null).logEvent(bundle, "BikiniEvent_BuyButton_onClick");
                    }
                    return;
                }
            case 6:
                {
                    ThemeEventListAdapter adapter = (ThemeEventListAdapter) target;
                    EventItem item = (EventItem) payload;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    ThemeEventListAdapter.OnEventClickListener listener = adapter.getClickListener();
                    if (listener != null) {
                        listener.onEventClick(item);
                    }
                    return;
                }
            case 7:
                {
                    Fragment fragment = (XmasCheckInFragment) target;
                    FragmentActivity parentActivity = (FragmentActivity) payload;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                    // The submit dialog appears only once the event is finished; it cannot be
                    // cancelled by the user and is shown on the child fragment manager under a
                    // fixed tag. Before that, a toast is shown instead.
                    if (XmasCheckInFragment.isEventFinished()) {
                        XmasSubmitFragment submitDialog = new XmasSubmitFragment();
                        submitDialog.setCancelable(false);
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                        submitDialog.show(childFragmentManager, "xmas_2023_submit");
                    } else {
                        ToastHelper.makeText(parentActivity, R.string.xmas2023_star_not_finished_toast, 0).show();
                    }
                    return;
                }
            case 8:
                {
                    Achievement achievement = (Achievement) target;
                    AchievementAdapter adapter = (AchievementAdapter) payload;
                    Intrinsics.checkNotNullParameter(achievement, "$achievement");
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    // An achievement counts as collected when its collected level equals its
                    // achieve level, for example 3 and 3; a collected level of 2 against 3 goes to
                    // the uncollected callback.
                    if (achievement.getCollectedLevel() == achievement.getAchieveLevel()) {
                        AchievementAdapter.Listener listener = adapter.listener;
                        if (listener != null) {
                            listener.onCollectedAchievementClick(achievement);
                        }
                    } else {
                        AchievementAdapter.Listener listener = adapter.listener;
                        if (listener != null) {
                            listener.onUncollectedAchievementClick(achievement);
                        }
                    }
                    return;
                }
            case 9:
                {
                    BadgeDetailFragment fragment = (BadgeDetailFragment) target;
                    Badge2 badgeInfo = (Badge2) payload;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(badgeInfo, "$badgeInfo");
                    BadgeAdapter.BadgeAdapterCallback callback = fragment.callback;
                    if (callback != null) {
                        // Only the badge id goes to the callback, while the fragment's badgeKey is
                        // put into the bundle alongside the button name.
                        callback.onAdRewardClick(badgeInfo.getId());
                    }
                    Bundle bundle = BundleUtils.bundleOf("button", "ad_reward");
                    bundle.putString("badgeKey", fragment.badgeKey);
                    ((Analytics.AnalyticsLogger) null).logEvent(bundle, "BadgeDetailPage_Button_onClick");
                    return;
                }
            case 10:
                {
                    // The target must be a TaskItemHolder even though only members of TaskHolder
                    // are used afterwards; any other holder subtype fails the cast.
                    TaskListAdapter.TaskHolder holder = (TaskListAdapter.TaskItemHolder) target;
                    PaintingTaskBrief taskBrief = (PaintingTaskBrief) payload;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(taskBrief, "$taskBrief");
                    TaskListAdapter.TaskHolder.Listener listener = holder.listener;
                    if (listener != null) {
                        listener.onTaskBriefClick(taskBrief);
                    }
                    return;
                }
            case 11:
                {
                    TagListAdapter.TagHolder holder = (TagListAdapter.TagHolder) target;
                    String tag = (String) payload;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    TagListAdapter.TagHolder.Listener listener = holder.listener;
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                    return;
                }
            case 12:
                {
                    PaintingTaskAdapter adapter = (PaintingTaskAdapter) target;
                    PaintingTaskBrief item = (PaintingTaskBrief) payload;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    BaseTaskAdapter.TaskActionListener listener = adapter.getListener();
                    if (listener != null) {
                        // Forwards the item to the adapter's task action listener with a fixed -1
                        // as the first argument.
                        listener.onItemAction(-1, item);
                    }
                    return;
                }
            // Every action outside 0 to 12 lands here, so target must be a scratch area view and
            // payload a reward, or the casts throw.
            default:
                {
                    ScratchcardScratchAreaView scratchAreaView = (ScratchcardScratchAreaView) target;
                    ScratchcardReward reward = (ScratchcardReward) payload;
                    Intrinsics.checkNotNullParameter(scratchAreaView, "this$0");
                    Intrinsics.checkNotNullParameter(reward, "$reward");
                    ScratchcardScratchAreaView.Listener listener = scratchAreaView.listener;
                    if (listener != null) {
                        listener.onAdTicketClick(reward);
                    }
                    return;
                }
        }
    }

    /**
     * Stores the three values without validation; a mismatched action code and object pair only
     * fails later, at click time, as a cast failure.
     */
    public ClickActionListener(int action, Object target, Object payload) {
        super();
        this.action = action;
        this.target = target;
        this.payload = payload;
    }
}
