/*
 * Routes clicks from many screens through one View.OnClickListener. The integer given at
 * construction picks a branch, and the two stored objects are cast back to what that branch needs,
 * usually a dialog, fragment, adapter or view holder plus its activity or data item. Branches
 * start activities, show dialogs, store flags in preferences and notify optional listeners, and
 * several then dismiss their dialog. The two static helpers start an activity only for a non-null
 * intent, after a log line and an ad-click check on that intent.
 */
package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.norsalix.art.activity.ChristmasPromotionActivity;

import kotlin.Unit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.BaseHintStoreActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ScratchcardScratchAreaView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Click listener shared by several screens; {@code type} selects the action.
 */
public final class ClickHandler3 implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    /**
     * Stores the activity as owner and the fragment as payload. This lets branches that expect a
     * fragment in payload and an activity in owner be built from this overload without the caller
     * reordering anything.
     */
    public ClickHandler3(int type, Fragment fragment, FragmentActivity activity) {
        this.type = type;
        this.owner = activity;
        this.payload = fragment;
    }

    /**
     * General form: payload and owner must hold the objects the selected branch casts them to, or
     * the click fails with a ClassCastException.
     */
    public ClickHandler3(int type, Object payload, Object owner) {
        this.type = type;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Types 0 and 2 to 9 have their own branches. Type 1 and every value outside 0 to 9 reach
        // the default scratchcard branch.
        switch (this.type) {
            case 0: {
                final ConstellationsFragment fragment = (ConstellationsFragment) this.payload;
                final FragmentActivity parentActivity = (FragmentActivity) this.owner;
                Intrinsics.f(fragment, "this$0");
                Intrinsics.f(parentActivity, "$parentActivity");
                // The task list is started through the fragment before the dialog is dismissed.
                // The helper returns silently if the intent is null, and the dismiss still
                // happens.
                startActivityFromFragment(fragment, PaintingTaskListActivity.NavigationIntents.newIntent(parentActivity, null, FirebaseRemoteConfigManager.getInstance(parentActivity).getTaskListSource()));
                fragment.dismissAllowingStateLoss();
                Context appContext = Analytics.context;
                ((Analytics.EventLogger) null).logEvent("GachaEvent_GetStars_onClick");
                return;
            }
            case 2: {
                final FragmentActivity parentActivity = (FragmentActivity) this.owner;
                final PaintingTaskListContainerFragment fragment = (PaintingTaskListContainerFragment) this.payload;
                Intrinsics.f(parentActivity, "$parentActivity");
                Intrinsics.f(fragment, "this$0");
                int flags = PromotionStoreDialogs.FLAG_NONE;
                // The store dialog is shown only when this check passes, but the bottom-left gif
                // is hidden on every click.
                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(parentActivity)) {
                    final FragmentManager supportFragmentManager = parentActivity.getSupportFragmentManager();
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("library").show(supportFragmentManager, "promotion_store_dialog");
                }
                fragment.hideBottomLeftGif();
                Context appContext = Analytics.context;
                ((Analytics.EventLogger) null).logEvent("Library_DiamondStore_onClick");
                return;
            }
            case 3: {
                final FragmentActivity activity = (FragmentActivity) this.owner;
                final PromotionStoreDialogs promotionStoreDialogs = (PromotionStoreDialogs) this.payload;
                Intrinsics.f(activity, "$activity");
                Intrinsics.f(promotionStoreDialogs, "this$0");
                startActivityFromContext(activity, ChristmasPromotionActivity.Launcher.createIntent(activity, false, null, null, promotionStoreDialogs.screenName));
                Context appContext = Analytics.context;
                // The event name is built from the dialog's screenName, so a screenName of library
                // gives library_onClick. The bundle marks the premium button.
                String eventName = promotionStoreDialogs.screenName + "_onClick";
                Bundle bundle = BundleUtils.bundleOf("btn", "premium");
                Unit unit = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEventWithBundle(bundle, eventName);
                return;
            }
            case 4: {
                final PuzzleEventDialog puzzleEventDialog = (PuzzleEventDialog) this.payload;
                final String s = (String) this.owner;
                Intrinsics.f(puzzleEventDialog, "this$0");
                Intrinsics.f(s, "$id");
                final PuzzleEventDialog.Callback callback = puzzleEventDialog.callback;
                // The callback is optional, and the dialog is dismissed even when none is set.
                if (callback != null) {
                    callback.onGoClicked();
                }
                Context appContext = Analytics.context;
                Bundle bundle = BundleUtils.bundleOf("button", "color", "eventKey", s);
                Unit unit = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEventWithBundle(bundle, "PuzzleEvent_GiftDialog_onClick");
                puzzleEventDialog.dismissAllowingStateLoss();
                return;
            }
            case 5: {
                final FragmentActivity parentActivity = (FragmentActivity) this.owner;
                final UploadTermsDialog dialog = (UploadTermsDialog) this.payload;
                Intrinsics.f(parentActivity, "$parentActivity");
                Intrinsics.f(dialog, "this$0");
                // Both paths store true under pref_upload_terms. Below API 26 this goes through
                // PrefsUtil; otherwise the misc_prefs file is opened in private mode and written
                // with apply, which saves asynchronously.
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsUtil.putBoolean("pref_upload_terms", true);
                } else {
                    SharedPreferences sharedPreferences = parentActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                    Intrinsics.e(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                    sharedPreferences.edit().putBoolean("pref_upload_terms", true).apply();
                }
                // The listener is told of the agreement only after the flag is stored, so it can
                // already read the flag. The dialog is dismissed afterwards whether or not a
                // listener is set.
                final UploadTermsDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    listener.onAgreed();
                }
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 6: {
                final XmasCheckInFragment fragment = (XmasCheckInFragment) this.payload;
                final FragmentActivity parentActivity = (FragmentActivity) this.owner;
                Intrinsics.f(fragment, "this$0");
                Intrinsics.f(parentActivity, "$parentActivity");
                // Sharing is launched as a coroutine on the main dispatcher only once the event is
                // finished. Before that, the click just shows a toast.
                if (XmasCheckInFragment.isEventFinished()) {
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new XmasShareTask(parentActivity, null));
                    Context appContext = Analytics.context;
                    ((Analytics.EventLogger) null).logEvent("ChristmasEvent_Share_onClick");
                }
                else {
                    ToastHelper.makeText(parentActivity, R.string.xmas2023_share_not_finished_toast, 0).show();
                }
                return;
            }
            case 7: {
                final AchievementAdapter achievementAdapter = (AchievementAdapter) this.payload;
                final Achievement achievement = (Achievement) this.owner;
                Intrinsics.f(achievementAdapter, "this$0");
                Intrinsics.f(achievement, "$achievement");
                final AchievementAdapter.Listener listener = achievementAdapter.listener;
                // With no listener set, the click does nothing.
                if (listener != null) {
                    listener.onAchievementClick(achievement);
                    return;
                }
                return;
            }
            case 8: {
                final View itemView = (View) this.payload;
                final DailyLegacyAdapter.TodayViewHolder holder = (DailyLegacyAdapter.TodayViewHolder) this.owner;
                Intrinsics.f(itemView, "$itemView");
                Intrinsics.f(holder, "this$0");
                final Context context = itemView.getContext();
                Intrinsics.e(context, "itemView.context");
                // The holder's date is stored as the day the gift was opened, using the same
                // API-level split as the upload terms branch, before the card animation starts.
                final String date = holder.date;
                Intrinsics.f(date, "value");
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsUtil.putString("misc_prefs", "prefDailyLegacyGiftOpenedDate", date);
                }
                else {
                    final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                    Intrinsics.e(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                    sharedPreferences.edit().putString("prefDailyLegacyGiftOpenedDate", date).apply();
                }
                // Animates from 0 to 1 over 400 ms and runs once. The update handler, built with
                // argument 2, and the end listener both receive the holder; its itemId goes into
                // the bundle as cardName.
                final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0F, 1.0F);
                ofFloat.addUpdateListener(new AnimatorUpdateHandler3(holder, 2));
                ofFloat.addListener(new TodayCardAnimatorListener(holder));
                ofFloat.setDuration(400L);
                ofFloat.setRepeatCount(0);
                ofFloat.start();
                Context appContext = Analytics.context;
                final Bundle bundle = new Bundle();
                bundle.putString("cardName", holder.itemId);
                Unit unit = Unit.INSTANCE;
                ((Analytics.EventLogger) null).logEventWithBundle(bundle, "Daily_RecommendImage_onClick");
                return;
            }
            case 9: {
                final BaseTaskAdapter.PaintingTaskViewHolder holder = (BaseTaskAdapter.PaintingTaskViewHolder) this.payload;
                final PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) this.owner;
                Intrinsics.f(holder, "this$0");
                Intrinsics.f(paintingTaskBrief, "$taskBrief");
                final BaseTaskAdapter.TaskActionListener listener = holder.getListener();
                if (listener != null) {
                    // The holder's binding adapter position is read at click time, so an item that
                    // has moved reports its current position.
                    listener.onItemAction(holder.getBindingAdapterPosition(), paintingTaskBrief);
                    return;
                }
                return;
            }
            default: {
                final ScratchcardScratchAreaView scratchcardScratchAreaView = (ScratchcardScratchAreaView) this.payload;
                final ScratchcardReward scratchcardReward = (ScratchcardReward) this.owner;
                Intrinsics.f(scratchcardScratchAreaView, "this$0");
                Intrinsics.f(scratchcardReward, "$reward");
                final ScratchcardScratchAreaView.Listener listener = scratchcardScratchAreaView.listener;
                // With no listener set, the discount click does nothing.
                if (listener != null) {
                    listener.onDiscountClick(scratchcardReward);
                }
            }
        }
    }

    /**
     * Logs the call first. If the intent is null it returns without starting anything; otherwise
     * it runs the ad-click check on the intent and then starts it from the context.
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
     * Follows the same steps as startActivityFromContext but starts the intent through the
     * fragment, which must be attached to a host for the start to succeed.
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
