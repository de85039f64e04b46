/*
 * Handles clicks for many unrelated views through one listener: caseId selects a branch, and kind
 * and target hold the two objects that branch needs, cast to branch-specific types. The branches
 * open screens, gate content behind ads, scroll the current tab to the top, save a settings
 * choice, or hand an item to a listener. For most ids kind is the owning screen or adapter and
 * target the clicked item or a context, while id 9 takes them the other way round. Two static
 * helpers start activities from a fragment after passing the intent to BrandSafetyUtils.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.LogInActivity;
import com.norsalix.art.activity.MovieNextActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ScratchcardScratchAreaView;
import com.norsalix.art.view.SettingsHighlightAreaItem;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.ContentInfoIconAction;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;

/**
 * Nothing changes after construction, so repeated clicks rerun the same branch with the same
 * objects.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 6 and 8 to 11 have their own branches; any other value, 7 included, goes to the
     * default branch.
     */
    public final int caseId;
    /**
     * Cast per branch, so a kind or target whose type does not match caseId throws
     * ClassCastException at click time.
     */
    public final Object kind;
    public final Object target;

    public ViewClickDispatcher(int caseId, Object kind, Object target) {
        this.caseId = caseId;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int caseId = this.caseId;
        // Preset to null so cases 4 and 1 leave them null when their instanceof test fails.
        SettingsHighlightAreaItem settingsHighlightAreaItem = null;
        XmasCheckInFragment scrollContentFragment = null;
        switch (caseId) {
            // Opens the next painting from the movie screen, possibly behind an unlock ad, and
            // then finishes the screen.
            case 0:
                MovieNextActivity movieNextActivity = (MovieNextActivity) this.kind;
                PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) this.target;
                Intrinsics.checkNotNullParameter(movieNextActivity, "this$0");
                // When AdSettings.adEnabled is false, the brief opens at once with no ad.
                if (!AdSettings.adEnabled) {
                    // The brief is null-checked only just before use, so a null brief fails only
                    // on a path that opens or unlocks it.
                    Intrinsics.checkNotNull(paintingTaskBrief);
                    movieNextActivity.openBrief(paintingTaskBrief);
                } else {
                    // getClass() throws if AdPrefs.instance is null, before the static check runs.
                    AdPrefs.instance.getClass();
                    String placement = "unlock";
                    // shouldShowAd for the "unlock" placement decides whether this click needs an
                    // ad; if not, the brief opens directly.
                    if (!AdPrefs.shouldShowAd(movieNextActivity, placement, true)) {
                        Intrinsics.checkNotNull(paintingTaskBrief);
                        movieNextActivity.openBrief(paintingTaskBrief);
                    } else {
                        String adPlacement = "unlock";
                        HintAdHelper.instance.getClass();
                        // The ad path runs only when an ad can be shown. When rewarded ads are
                        // preferred, RewardAdHelper.isAvailable must be true; otherwise
                        // HintAdHelper.isAdReady must be true for the unlock locations. If neither
                        // holds, the brief opens without an ad.
                        if (!(HintAdHelper.preferRewardedAd(adPlacement) ? !RewardAdHelper.isAvailable(adPlacement) : !HintAdHelper.isAdReady(movieNextActivity, PaintingTaskListFragment.unlockAdLocations))) {
                            Intrinsics.checkNotNull(paintingTaskBrief);
                            if (HintAdHelper.preferRewardedAd(adPlacement)) {
                                // With direct reward enabled in remote config, the rewarded ad is
                                // shown now. Otherwise it is loaded with the same kind of callback
                                // and the event is logged.
                                if (FirebaseRemoteConfigManager.getInstance(movieNextActivity).isDirectRewardEnabled()) {
                                    MovieUnlockAdCallback rewardedUnlockCallback = new MovieUnlockAdCallback(movieNextActivity, paintingTaskBrief);
                                    RewardAdHelper.instance.showAd(rewardedUnlockCallback, adPlacement, false);
                                } else {
                                    RewardAdHelper.loadAd(new MovieUnlockAdCallback(movieNextActivity, paintingTaskBrief), adPlacement);
                                    RewardAdHelper.instance.logEvent(null, adPlacement, false);
                                    Context unlockContext = Analytics.context;
                                    ((Analytics.AnalyticsLogger) null).logEvent("RewardVideo_SpecialCard_show");
                                }
                            } else {
                                // The non-rewarded path shows the hint ad for the unlock
                                // locations, and the callback is given the screen and the brief.
                                HintAdHelper.showAd(movieNextActivity, adPlacement, PaintingTaskListFragment.unlockAdLocations, new MovieUnlockAdCallback(movieNextActivity, paintingTaskBrief));
                            }
                        } else {
                            Intrinsics.checkNotNull(paintingTaskBrief);
                            movieNextActivity.openBrief(paintingTaskBrief);
                        }
                    }
                }
                // Runs on every path, whether the brief opened or an ad was started, so the movie
                // screen closes either way.
                movieNextActivity.finish();
                Context guideContext = Analytics.context;
                ((Analytics.AnalyticsLogger) null).logEvent("FilmEvent_GuideNextPic_onClick");
                return;
            // Tab click: clicking the tab already shown scrolls its page to the top, and clicking
            // another tab switches to it.
            case 1:
                PaintingTaskListActivity paintingTaskListActivity = (PaintingTaskListActivity) this.kind;
                TabInfo tabInfo = (TabInfo) this.target;
                Intrinsics.checkNotNullParameter(paintingTaskListActivity, "this$0");
                Intrinsics.checkNotNullParameter(tabInfo, "$tabInfo");
                // Identity comparison, so only the same TabInfo object counts as the current tab.
                if (paintingTaskListActivity.currentTab == tabInfo) {
                    // Each page type is tested in turn against currentFragment, and its action
                    // runs only on a match. A fragment of none of these types is left as is.
                    Fragment containerCandidate = paintingTaskListActivity.currentFragment;
                    PaintingTaskListContainerFragment containerFragment;
                    if (containerCandidate instanceof PaintingTaskListContainerFragment) {
                        containerFragment = (PaintingTaskListContainerFragment) containerCandidate;
                    } else {
                        containerFragment = null;
                    }
                    if (containerFragment != null) {
                        containerFragment.scrollToTop();
                    }
                    Fragment syncCandidate = paintingTaskListActivity.currentFragment;
                    SyncFragment syncTab;
                    if (syncCandidate instanceof SyncFragment) {
                        syncTab = (SyncFragment) syncCandidate;
                    } else {
                        syncTab = null;
                    }
                    if (syncTab != null) {
                        syncTab.scrollToTop();
                    }
                    Fragment scrollableCandidate = paintingTaskListActivity.currentFragment;
                    UgcListFragment scrollableTabFragment;
                    if (scrollableCandidate instanceof UgcListFragment) {
                        scrollableTabFragment = (UgcListFragment) scrollableCandidate;
                    } else {
                        scrollableTabFragment = null;
                    }
                    if (scrollableTabFragment != null) {
                        scrollableTabFragment.scrollToTop();
                    }
                    Fragment dailyCandidate = paintingTaskListActivity.currentFragment;
                    DailyLegacyFragment dailyLegacyFragment;
                    if (dailyCandidate instanceof DailyLegacyFragment) {
                        dailyLegacyFragment = (DailyLegacyFragment) dailyCandidate;
                    } else {
                        dailyLegacyFragment = null;
                    }
                    if (dailyLegacyFragment != null) {
                        dailyLegacyFragment.scrollToTop();
                    }
                    Fragment moduleCandidate = paintingTaskListActivity.currentFragment;
                    ModuleListFragment moduleListFragment;
                    if (moduleCandidate instanceof ModuleListFragment) {
                        moduleListFragment = (ModuleListFragment) moduleCandidate;
                    } else {
                        moduleListFragment = null;
                    }
                    if (moduleListFragment != null) {
                        moduleListFragment.scrollListToTop();
                    }
                    Fragment myWorksCandidate = paintingTaskListActivity.currentFragment;
                    MyWorksFragment myWorksFragment;
                    if (myWorksCandidate instanceof MyWorksFragment) {
                        myWorksFragment = (MyWorksFragment) myWorksCandidate;
                    } else {
                        myWorksFragment = null;
                    }
                    // The my-works page is refreshed instead of scrolled.
                    if (myWorksFragment != null) {
                        myWorksFragment.refreshCurrentPage();
                    }
                    Fragment rankingCandidate = paintingTaskListActivity.currentFragment;
                    RankingFragment rankingFragment;
                    if (rankingCandidate instanceof RankingFragment) {
                        rankingFragment = (RankingFragment) rankingCandidate;
                    } else {
                        rankingFragment = null;
                    }
                    if (rankingFragment != null) {
                        rankingFragment.scrollListsToTop();
                    }
                    Fragment eventCandidate = paintingTaskListActivity.currentFragment;
                    EventListFragment eventListFragment;
                    if (eventCandidate instanceof EventListFragment) {
                        eventListFragment = (EventListFragment) eventCandidate;
                    } else {
                        eventListFragment = null;
                    }
                    if (eventListFragment != null) {
                        // The event and check-in pages scroll their ScrollView. 33 is
                        // View.FOCUS_UP, so fullScroll jumps to the top, and a null scrollView is
                        // skipped.
                        ScrollView eventScrollView = eventListFragment.scrollView;
                        if (eventScrollView != null) {
                            eventScrollView.fullScroll(33);
                        }
                    }
                    Fragment contentCandidate = paintingTaskListActivity.currentFragment;
                    if (contentCandidate instanceof XmasCheckInFragment) {
                        scrollContentFragment = (XmasCheckInFragment) contentCandidate;
                    }
                    if (scrollContentFragment != null) {
                        ScrollView contentScrollView = scrollContentFragment.scrollView;
                        if (contentScrollView != null) {
                            contentScrollView.fullScroll(33);
                        }
                    }
                    // Returning here skips switchTab and the tab log, which run only for a
                    // different tab.
                    return;
                }
                paintingTaskListActivity.switchTab(tabInfo, null);
                Context tabContext = Analytics.context;
                ((Analytics.AnalyticsLogger) null).logEvent(new StringBuilder("Tab").append(tabInfo.tabName).append("_onClick").toString());
                return;
            // Preview on the finish screen. Once the animation has finished, a click stops the
            // timer and posts a follow-up to the preview view; before that, the click restarts the
            // preview from section 0.
            case 2:
                TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.kind;
                String taskId = (String) this.target;
                Intrinsics.checkNotNullParameter(taskFinishedWithRecommendListActivity, "this$0");
                Intrinsics.checkNotNullParameter(taskId, "$taskId");
                if (taskFinishedWithRecommendListActivity.getAnimationFinished()) {
                    taskFinishedWithRecommendListActivity.stopPreviewTimer();
                    View previewView = taskFinishedWithRecommendListActivity.previewImageView;
                    if (previewView != null) {
                        // post queues the DispatchingRunnable, built with 16, the screen and
                        // taskId, to run after this click returns. With no preview view, nothing
                        // is posted.
                        previewView.post(new DispatchingRunnable(16, taskFinishedWithRecommendListActivity, taskId));
                    }
                } else {
                    ContourBitmapRenderer contourBitmapRenderer = taskFinishedWithRecommendListActivity.imageRenderer;
                    if (contourBitmapRenderer != null) {
                        // Contours are reloaded before sectionIndex goes back to 0 and the
                        // animation restarts from paintingTask.
                        contourBitmapRenderer.loadContours(taskFinishedWithRecommendListActivity);
                    }
                    taskFinishedWithRecommendListActivity.sectionIndex = 0;
                    taskFinishedWithRecommendListActivity.startPreviewAnimation(taskFinishedWithRecommendListActivity.paintingTask);
                }
                return;
            // Event card: the item goes to the adapter's click listener if one is set; otherwise
            // the click is ignored.
            case 3:
                CardEventListAdapter cardEventListAdapter = (CardEventListAdapter) this.kind;
                EventItem eventItem = (EventItem) this.target;
                Intrinsics.checkNotNullParameter(cardEventListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(eventItem, "$item");
                // The listener is read at click time, so one set after this dispatcher was built
                // still receives the event.
                CardEventListAdapter.OnEventClickListener onEventClickListener = cardEventListAdapter.getClickListener();
                if (onEventClickListener != null) {
                    onEventClickListener.onEventClick(eventItem);
                    return;
                }
                return;
            // Settings highlight choice; context is needed to reach shared preferences.
            case 4:
                SettingsFragment settingsFragment = (SettingsFragment) this.kind;
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                // Only a SettingsHighlightAreaItem view is bound and has its pattern saved; other
                // views skip both steps.
                if (view instanceof SettingsHighlightAreaItem) {
                    settingsHighlightAreaItem = (SettingsHighlightAreaItem) view;
                }
                if (settingsHighlightAreaItem != null) {
                    settingsFragment.highlightHelper.bindHighlight((SettingsHighlightAreaItem) view);
                    int highlightPattern = settingsHighlightAreaItem.getHighlightPattern();
                    int sdkInt = Build.VERSION.SDK_INT;
                    String prefKey = "prefHighlightAreaPattern";
                    // Below API 26 the pattern goes through PrefsUtil. From API 26 it is written
                    // under the same key to the private "misc_prefs" file; apply() updates memory
                    // at once and writes to disk in the background.
                    if (sdkInt < 26) {
                        PrefsUtil.savePattern(highlightPattern, prefKey);
                    } else {
                        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                        sharedPreferences.edit().putInt(prefKey, highlightPattern).apply();
                    }
                }
                // Set on every click in this branch, even when the view was not a highlight item.
                settingsFragment.highlightChanged = true;
                return;
            // Login from the sync page.
            case 5:
                SyncFragment syncFragment = (SyncFragment) this.kind;
                FragmentActivity hostActivity = (FragmentActivity) this.target;
                Intrinsics.checkNotNullParameter(syncFragment, "this$0");
                Intrinsics.checkNotNullParameter(hostActivity, "$parentActivity");
                // Started through the fragment, so the result returns to syncFragment with request
                // code 9002.
                safedkStartActivityForResult(syncFragment, new Intent(hostActivity, LogInActivity.class), 9002);
                Context loginContext = Analytics.context;
                ((Analytics.AnalyticsLogger) null).logEvent("Login_MyWorkButton_onClick");
                return;
            // Prize wheel: clicks are ignored while the wheel is spinning.
            case 6:
                PrizeWheelDialog prizeWheelDialog = (PrizeWheelDialog) this.kind;
                FragmentActivity parentActivity = (FragmentActivity) this.target;
                Intrinsics.checkNotNullParameter(prizeWheelDialog, "this$0");
                Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
                if (!prizeWheelDialog.spinning) {
                    // The remaining count picks the path. 0 spins at once and logs "freeplay", 1
                    // to 4 goes through an unlock ad and logs "adsplay", and 5 or more, or a
                    // negative count, does nothing. For example, a count of 3 takes the ad path.
                    int remainingPlayCount = PrizeWheelDialog.PlayCountHelper.getRemainingPlayCount(parentActivity);
                    if (remainingPlayCount == 0) {
                        prizeWheelDialog.spinWheel();
                        Context freePlayContext = Analytics.context;
                        // BundleUtils.create pairs the key "btn_text" with the button value for
                        // the logged event.
                        Bundle freePlayBundle = BundleUtils.create("btn_text", "freeplay");
                        Unit freePlayUnit = Unit.INSTANCE;
                        ((Analytics.AnalyticsLogger) null).logEventWithParams(freePlayBundle, "PrizeWheel_Dialog_onClick");
                    } else if (1 <= remainingPlayCount && remainingPlayCount < 5) {
                        HintAdHelper.instance.getClass();
                        if (HintAdHelper.preferRewardedAd("unlock")) {
                            // Each ad path builds its own FlagHolder2 and RewardCallback for the
                            // dialog.
                            FlagHolder2 callbackHolder = new FlagHolder2();
                            RewardCallback rewardCallback = new RewardCallback(prizeWheelDialog, callbackHolder);
                            // An available rewarded ad is loaded with the callback. When none is
                            // available, an interstitial is shown, a load is started,
                            // UnlockCountdownTimer starts, and the loading view appears.
                            if (RewardAdHelper.isAvailable("unlock")) {
                                RewardAdHelper.loadAd(rewardCallback, "unlock");
                                RewardAdHelper.instance.logEvent(null, "unlock", true);
                            } else {
                                RewardAdHelper.instance.showInterstitial(parentActivity, "unlock", true, true);
                                RewardAdHelper.loadAd(rewardCallback, "unlock");
                                new UnlockCountdownTimer(prizeWheelDialog, parentActivity).start();
                                prizeWheelDialog.setLoadingVisible(true);
                            }
                        } else {
                            FlagHolder2 callbackHolder = new FlagHolder2();
                            List<AdType> unlockAdLocations = prizeWheelDialog.unlockAdLocations;
                            RewardCallback adRewardCallback = new RewardCallback(prizeWheelDialog, callbackHolder);
                            // Without the rewarded preference, a ready hint ad is shown now;
                            // otherwise one is prepared, with the same timer and loading view as
                            // above.
                            if (HintAdHelper.isAdReady(parentActivity, unlockAdLocations)) {
                                HintAdHelper.showAd(parentActivity, "unlock", unlockAdLocations, adRewardCallback);
                            } else {
                                HintAdHelper.prepareAd(parentActivity, "unlock", unlockAdLocations, false);
                                new UnlockCountdownTimer(prizeWheelDialog, parentActivity).start();
                                prizeWheelDialog.setLoadingVisible(true);
                            }
                        }
                        Context adsPlayContext = Analytics.context;
                        Bundle adsPlayBundle = BundleUtils.create("btn_text", "adsplay");
                        Unit adsPlayUnit = Unit.INSTANCE;
                        ((Analytics.AnalyticsLogger) null).logEventWithParams(adsPlayBundle, "PrizeWheel_Dialog_onClick");
                    }
                }
                return;
            // Puzzle event unlock dialog: the click is logged with the event id under "eventKey",
            // and then the dialog closes.
            case 8:
                DialogFragment puzzleEventDialog = (PuzzleEventDialog) this.kind;
                String eventId = (String) this.target;
                Intrinsics.checkNotNullParameter(puzzleEventDialog, "this$0");
                Intrinsics.checkNotNullParameter(eventId, "$id");
                Context dialogContext = Analytics.context;
                Bundle dialogBundle = BundleUtils.create("eventKey", eventId);
                Unit dialogUnit = Unit.INSTANCE;
                ((Analytics.AnalyticsLogger) null).logEventWithParams(dialogBundle, "PuzzleEvent_UnlockDialog_onClick");
                // dismissAllowingStateLoss does not throw if the dialog's state was already saved,
                // where dismiss would.
                puzzleEventDialog.dismissAllowingStateLoss();
                return;
            // Here kind is the activity and target is the dialog, the reverse of the other
            // branches.
            case 9:
                Context notificationActivity = (FragmentActivity) this.kind;
                DialogFragment dialogFragment = (ReceiveNotificationDialog) this.target;
                Intrinsics.checkNotNullParameter(notificationActivity, "$parentActivity");
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                // Both the app_package/app_uid extras and the platform APP_PACKAGE extra are set,
                // so the settings screen finds the app whichever key it reads.
                intent.putExtra("app_package", notificationActivity.getPackageName());
                intent.putExtra("app_uid", notificationActivity.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", notificationActivity.getPackageName());
                safedkStartActivity(dialogFragment, intent);
                // The dialog closes only after the settings screen has been started.
                dialogFragment.dismissAllowingStateLoss();
                return;
            // Task list item: the listener gets the holder's adapter position, read at click time,
            // and the bound brief. With no listener, nothing happens.
            case 10:
                BaseTaskAdapter.PaintingTaskViewHolder itemHolderBase = (BaseTaskAdapter.PaintingTaskViewHolder) this.kind;
                PaintingTaskBrief taskBrief = (PaintingTaskBrief) this.target;
                Intrinsics.checkNotNullParameter(itemHolderBase, "this$0");
                Intrinsics.checkNotNullParameter(taskBrief, "$taskBrief");
                BaseTaskAdapter.TaskActionListener itemListener = itemHolderBase.getListener();
                if (itemListener != null) {
                    itemListener.onItemAction(itemHolderBase.getBindingAdapterPosition(), taskBrief);
                    return;
                }
                return;
            // Scratchcard hint: the reward goes to the area view's listener if one is set.
            case 11:
                ScratchcardScratchAreaView scratchcardScratchAreaView = (ScratchcardScratchAreaView) this.kind;
                ScratchcardReward scratchcardReward = (ScratchcardReward) this.target;
                Intrinsics.checkNotNullParameter(scratchcardScratchAreaView, "this$0");
                Intrinsics.checkNotNullParameter(scratchcardReward, "$reward");
                ScratchcardScratchAreaView.Listener listener = scratchcardScratchAreaView.listener;
                if (listener != null) {
                    listener.onHintClick(scratchcardReward);
                    return;
                }
                return;
            // Any other caseId, 7 included, lands here without null checks. kind must be a
            // PNAPIContentInfoView and target a ContentInfoIconAction, or the casts throw.
            default:
                Ad.d((PNAPIContentInfoView) this.kind, (ContentInfoIconAction) this.target, view);
                return;
        }
    }

    /**
     * Logs the call, passes the intent to BrandSafetyUtils.detectAdClick with the "bolts" tag, and
     * then starts it for a result from the fragment. A null intent is dropped without starting
     * anything.
     */
    public static void safedkStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same steps as the helper above but without a request code, so no result comes back to the
     * fragment.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            fragment.startActivity(intent);
        }
    }
}
