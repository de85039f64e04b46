/*
 * Routes clicks from many screens through one View.OnClickListener. The integer kind picks a
 * branch, and target and argument carry the two objects that branch needs; they are cast back to
 * the expected types when the click arrives. Most branches notify a listener held by the target,
 * start an activity, store a preference, show a dialog or log an event, and several do more than
 * one of these in a fixed order. Activity launches go through two static helpers that skip a null
 * intent and run BrandSafetyUtils.detectAdClick before starting it.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.BadgeQuestActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.VipCoupon;
import com.norsalix.art.view.SettingsAnimEffectItem;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;

import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.ContentInfoIconAction;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;

// Shared click listener; kind selects which handler runs on target and argument.
public final class ClickListenerPair implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 11 have their own cases, and every other value
     * falls to the last one, which expects a PNAPIContentInfoView and a ContentInfoIconAction.
     */
    public final int kind;
    /**
     * This is the object whose state or listener the branch uses, such as a dialog, fragment, view
     * holder or listener. It is cast according to kind, so it must match the kind it was created
     * with.
     */
    public final Object target;
    /**
     * This is the second value the branch needs, such as a FragmentActivity, a task id, a coupon
     * or a Context. Case 10 tolerates a null target because it checks before calling onDismiss.
     */
    public final Object argument;

    public ClickListenerPair(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Stays null unless case 7 finds that the clicked view is a SettingsAnimEffectItem, which
        // turns the later null check into a type test.
        Object obj = null;
        switch (kind) {
            case 0:
                BadgeDialogController.Callbacks callbacks = (BadgeDialogController.Callbacks) this.target;
                Badge2 badge = (Badge2) this.argument;
                Intrinsics.checkNotNullParameter(callbacks, "this$0");
                Intrinsics.checkNotNullParameter(badge, "$badgeInfo");
                // With no listener registered, the click is dropped silently.
                BadgeDialogController.Listener listener = callbacks.listener;
                if (listener != null) {
                    listener.onBadgeSelected(badge);
                    return;
                }
                return;
            case 1:
                TaskListController taskListController = (TaskListController) this.target;
                FragmentActivity parentActivity = (FragmentActivity) this.argument;
                Intrinsics.checkNotNullParameter(taskListController, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                // Starts the task list through the target fragment. The intent is built from the
                // parent activity, with null as its second argument and the default task key read
                // from FirebaseRemoteConfigManager. The listener is notified only after the launch
                // call returns.
                safedkFragmentStartActivity(taskListController,
                        PaintingTaskListActivity.NavigationIntents.newIntent(parentActivity, null, FirebaseRemoteConfigManager.getInstance(parentActivity).getDefaultTaskKey()));
                TaskListController.Listener listener2 = taskListController.listener;
                if (listener2 != null) {
                    listener2.onAction();
                    return;
                }
                return;
            case 2:
                CardEventDialog cardEventDialog = (CardEventDialog) this.target;
                CardEventInfo cardEventInfo = (CardEventInfo) this.argument;
                Intrinsics.checkNotNullParameter(cardEventDialog, "this$0");
                Intrinsics.checkNotNullParameter(cardEventInfo, "$eventInfo");
                // In the version this case was written for, the guide dialog had a reward-ad
                // button that showed its own ad here; this version's CardEventDialog has no such
                // button (and nothing constructs kind 2), so only the click is logged.
                Context context = Analytics.context;
                // Tags the logged bundle with the event's id under eventKey alongside the go
                // button name.
                Bundle eventBundle = BundleUtils.create("button", "go");
                eventBundle.putString("eventKey", cardEventInfo.getId());
                Unit unit2 = Unit.INSTANCE;
                Analytics.Events.logEvent(eventBundle, "CardEvent_VideoDialog_onClick");
                return;
            case 3:
                DialogFragment themeGuideDialog = (ThemeGuideDialog) this.target;
                String themeKey = (String) this.argument;
                Intrinsics.checkNotNullParameter(themeGuideDialog, "this$0");
                Intrinsics.checkNotNullParameter(themeKey, "$themeKey");
                Context context2 = Analytics.context;
                // Logs the cancel press with the theme name before dismissing.
                // dismissAllowingStateLoss lets the dialog close even after its host has saved
                // state.
                Bundle themeBundle = BundleUtils.bundleOf("themeName", themeKey, "button", "cancel");
                Unit unit3 = Unit.INSTANCE;
                Analytics.Events.logEvent(themeBundle, "Theme_GuideDialog_onClick");
                themeGuideDialog.dismissAllowingStateLoss();
                return;
            case 4:
                PaintingTaskListContainerFragment paintingTaskListContainerFragment = (PaintingTaskListContainerFragment) this.target;
                FragmentActivity parentActivity2 = (FragmentActivity) this.argument;
                Intrinsics.checkNotNullParameter(paintingTaskListContainerFragment, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity2, "$parentActivity");
                // Opens BadgeQuestActivity via the fragment and then logs that the entry came from
                // the gallery icon.
                safedkFragmentStartActivity(paintingTaskListContainerFragment,
                        new Intent(parentActivity2, BadgeQuestActivity.class));
                Context context3 = Analytics.context;
                Bundle entryBundle = BundleUtils.create("from", "gallery_icon");
                Unit unit4 = Unit.INSTANCE;
                Analytics.Events.logEvent(entryBundle, "BadgeTask_Entry_onClick");
                return;
            case 5:
                PrincessEventDialog princessEventDialog = (PrincessEventDialog) this.target;
                FragmentActivity parentActivity3 = (FragmentActivity) this.argument;
                Intrinsics.checkNotNullParameter(princessEventDialog, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity3, "$parentActivity");
                // While timerActive is set, the buy button does nothing. Otherwise it starts a
                // purchase with the two fixed strings shown and then logs the click.
                if (!princessEventDialog.timerActive) {
                    BillingViewModel billingViewModel = princessEventDialog.billingViewModel;
                    if (billingViewModel != null) {
                        billingViewModel.launchPurchase(parentActivity3, "1.99_unlock_event_pics", "inapp");
                        Context context4 = Analytics.context;
                        Analytics.Events.logSimpleEvent("PrincessEvent_BuyButton_onClick");
                        return;
                    }
                    // Reaching this point without a billingViewModel ends the click in an
                    // exception; the following throw null runs if this call returns.
                    Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                    throw null;
                }
                return;
            case 6:
                VipCouponDialog vipCouponDialog = (VipCouponDialog) this.target;
                VipCoupon coupon = (VipCoupon) this.argument;
                Intrinsics.checkNotNullParameter(vipCouponDialog, "this$0");
                Intrinsics.checkNotNullParameter(coupon, "$coupon");
                // The coupon listener is optional, but the click is logged whether or not one is
                // set.
                VipCouponDialog.OnCouponClickListener listener3 = vipCouponDialog.listener;
                if (listener3 != null) {
                    listener3.onCouponClick(coupon);
                }
                Context context5 = Analytics.context;
                Bundle bundle = new Bundle();
                int couponType = coupon.getCouponType();
                // Maps couponType to a label: 0 gives "year", 1 gives "month", 2 gives "week", and
                // any other value gives an empty string. For example, type 1 logs type=month.
                bundle.putString("type", couponType != 0 ? couponType != 1 ? couponType != 2 ? "" : "week" : "month" : "year");
                Unit unit5 = Unit.INSTANCE;
                Analytics.Events.logEvent(bundle, "RemainingVIP_onClick");
                return;
            case 7:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                Context parentActivity4 = (FragmentActivity) this.argument;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity4, "$parentActivity");
                // Only a click on a SettingsAnimEffectItem does anything here. Other views leave
                // obj null, and the branch returns.
                if (view instanceof SettingsAnimEffectItem) {
                    obj = view;
                }
                SettingsAnimEffectItem settingsAnimEffectItem = (SettingsAnimEffectItem) obj;
                if (settingsAnimEffectItem != null) {
                    // The adapter is told of the selection first. Then the item's anim effect flag
                    // is stored under prefAnimEffectThumbnail, animChanged is set and the click is
                    // logged.
                    settingsFragment.animEffectAdapter.onAnimEffectSelected((SettingsAnimEffectItem) view);
                    boolean animEffect = settingsAnimEffectItem.getAnimEffect();
                    // Below API 26 the value is stored through PrefsUtil. From API 26 on, it is
                    // written directly to the application context's misc_prefs file with apply,
                    // which saves asynchronously.
                    if (Build.VERSION.SDK_INT < 26) {
                        PrefsUtil.putBoolean("prefAnimEffectThumbnail", animEffect);
                    } else {
                        SharedPreferences sharedPreferences = parentActivity4.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte…ME, Context.MODE_PRIVATE)");
                        sharedPreferences.edit().putBoolean("prefAnimEffectThumbnail", animEffect).apply();
                    }
                    settingsFragment.animChanged = true;
                    Context context6 = Analytics.context;
                    Bundle settingsBundle = BundleUtils.create("btn_text", "animation");
                    Unit unit6 = Unit.INSTANCE;
                    Analytics.Events.logEvent(settingsBundle, "PaintingTaskActivity_SetWindow_onClick");
                    return;
                }
                return;
            case 8:
                UgcPreviewDialogFragment ugcPreviewDialogFragment = (UgcPreviewDialogFragment) this.target;
                String taskId = (String) this.argument;
                Intrinsics.checkNotNullParameter(ugcPreviewDialogFragment, "this$0");
                Intrinsics.checkNotNullParameter(taskId, "$taskId");
                // The report dialog needs the hosting activity's fragment manager. If the fragment
                // is detached and getActivity returns null, the click does nothing.
                FragmentActivity activity2 = ugcPreviewDialogFragment.getActivity();
                if (activity2 != null) {
                    FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        ReportConfirmDialog reportConfirmDialog = new ReportConfirmDialog();
                        // setCancelable(false) keeps back presses and outside taps from closing
                        // the dialog. The listener is given the task id and this fragment, and
                        // trackButtonClick("report") runs only after show.
                        reportConfirmDialog.setCancelable(false);
                        reportConfirmDialog.listener = new UgcPreviewDialogFragment.ReportListener(taskId, ugcPreviewDialogFragment);
                        reportConfirmDialog.show(supportFragmentManager, "ugc_report_confirm");
                        ugcPreviewDialogFragment.trackButtonClick("report");
                        return;
                    }
                    return;
                }
                return;
            case 9:
                BaseTaskAdapter.PaintingTaskViewHolder itemHolder = (BaseTaskAdapter.PaintingTaskViewHolder) this.target;
                PaintingTaskBrief taskBrief = (PaintingTaskBrief) this.argument;
                Intrinsics.checkNotNullParameter(itemHolder, "this$0");
                Intrinsics.checkNotNullParameter(taskBrief, "$taskBrief");
                BaseTaskAdapter.TaskActionListener listener4 = itemHolder.getListener();
                if (listener4 != null) {
                    // getBindingAdapterPosition is read at click time, so the listener gets the
                    // holder's current position. That position can be RecyclerView.NO_POSITION
                    // (-1) if the item was removed.
                    listener4.onItemAction(itemHolder.getBindingAdapterPosition(), taskBrief);
                    return;
                }
                return;
            case 10:
                BaseTaskAdapter.TaskActionListener taskActionListener = (BaseTaskAdapter.TaskActionListener) this.target;
                Context context7 = (Context) this.argument;
                Intrinsics.checkNotNullParameter(context7, "$context");
                // onDismiss runs first when a listener is present. The explore list is opened only
                // when ModuleFlags.enableModule is true.
                if (taskActionListener != null) {
                    taskActionListener.onDismiss();
                }
                Boolean bool = ModuleFlags.enableModule;
                Intrinsics.checkNotNullExpressionValue(bool, "enableModule");
                if (bool.booleanValue()) {
                    // Launches through the context helper, with "explore_more" as the second
                    // argument to newIntent.
                    safedkContextStartActivity(context7,
                            PaintingTaskListActivity.NavigationIntents.newIntent(context7, "explore_more"));
                    return;
                }
                return;
            case 11:
                // Forwards the image ad view, the wrapped click listener and the clicked view to a
                // static helper of ImageAdContentView.
                ImageAdContentView.b((ImageAdContentView) this.target, (View.OnClickListener) this.argument, view);
                return;
            default:
                // Any other kind forwards the content info view, its icon action and the clicked
                // view to a static helper of Ad.
                Ad.b((PNAPIContentInfoView) this.target, (ContentInfoIconAction) this.argument, view);
                return;
        }
    }

    /**
     * Logs a fixed call trace and returns without effect when the intent is null. Otherwise it
     * runs BrandSafetyUtils.detectAdClick on the intent with the tag "bolts" before
     * Context.startActivity.
     */
    public static void safedkContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    /**
     * Fragment counterpart of safedkContextStartActivity, with the same null skip and
     * detectAdClick step. Fragment.startActivity throws IllegalStateException if the fragment is
     * not attached to a host.
     */
    public static void safedkFragmentStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
