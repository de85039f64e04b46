/*
 * Shows one badge event screen for the event id carried in the launch intent. It observes that
 * event's cached LiveData, and on success it binds the views, loads backgrounds through Glide and
 * fills up to six task views from the event's task list; on failure it drops the cache entry and
 * closes. Tapping a task opens the painting screen directly, or first plays a rewarded ad through
 * the shared presenter when ads are on and the task is still locked. Share, download and badge
 * images switch between enabled and gray forms in updateButtons, which runs after binding and on
 * every resume. The presenter is enabled between onResume and onPause and released in onDestroy.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvonix.lib.ActivityUtils;
import com.ixvonix.lib.AdListenerHolder;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdManagerRegistry;
import com.ixvonix.lib.AdSettings;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BadgeEventFragment;
import com.ixvonix.lib.BadgeEventFragmentKt;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.AdTicketViewModelFactory;
import com.ixvonix.lib.EventLiveDataHolder;
import com.ixvonix.lib.EventPresenter;
import com.ixvonix.lib.GlideRequestHelper;
import com.ixvonix.lib.ImageViewTarget;
import com.ixvonix.lib.KotlinLambda;
import com.ixvonix.lib.LoadState;
import com.ixvonix.lib.ProcessingTaskObserver;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.SharedStateViewModel;
import com.ixvonix.lib.ToastHelper;
import com.ixvonix.lib.UnlockTaskObserver;
import com.ixvonix.lib.UnlockTaskViewModel;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.BadgeEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BadgeEventActivity extends BaseActivity {

    /**
     * Ids of tasks being processed; openTask only logs for an id held here and opens nothing, so a
     * second tap during processing has no effect.
     */
    @NotNull
    public final LinkedHashSet<String> processingTaskIds = new LinkedHashSet<>();

    @Nullable
    public BadgeEventInfo badgeInfo;
    /**
     * Unlock records checked by isUnlocked, matched on taskId; while this list is empty every task
     * not yet Done counts as locked.
     */
    @NotNull
    public List<UnlockTaskInfo> unlockTaskInfos = new ArrayList<>();
    /**
     * Presenter taken from AdManagerRegistry.unlockPresenter when the activity is built; it plays
     * the unlock ads in showUnlockAd, is switched on in onResume and off in onPause, and is
     * released in onDestroy.
     */
    @NotNull
    public EventPresenter loader = AdManagerRegistry.unlockPresenter.getValue();

    /**
     * These views stay null until the event loads successfully and the callback in onCreate binds
     * them, so code that can run earlier must not touch them; updateButtons avoids this by
     * returning while badgeInfo is null.
     */
    public ConstraintLayout clContainer;
    public View vBanner;
    public View vBadge;
    public View vShare;
    public View vDownload;
    public ConstraintLayout clTasks;
    public BadgeEventTaskView taskView1;
    public BadgeEventTaskView taskView2;
    public BadgeEventTaskView taskView3;
    public BadgeEventTaskView taskView4;
    public BadgeEventTaskView taskView5;
    public BadgeEventTaskView taskView6;
    public View vClose;
    public View loadingView;
    public static final int DEFAULT_FLAG;
    public EventListViewModel eventListViewModel;
    public BillingViewModel billingViewModel;
    public UnlockTaskViewModel taskViewModel;

    static {
        DEFAULT_FLAG = 0;
        new Launcher();
    }

    /**
     * Static helpers for other screens: building the launch intent, and loading or sharing the
     * poster through BadgeEventFragment.Companion.
     */
    public static final class Launcher {
        public static final void showPoster(Activity activity, String str, Function1 onLoaded, Function0 onFailed) {
            BadgeEventFragment.Companion.loadPosterBitmap(activity, str, onLoaded, onFailed);
        }

        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem eventItem, @NotNull String str) {
            Intent intent = new Intent(context, BadgeEventActivity.class);
            intent.putExtra("id", eventItem.getId());
            intent.putExtra("extra_from", str);
            return intent;
        }

        @Nullable
        public static Object shareBadge(@NotNull FragmentActivity activity, @Nullable String str, @NotNull Continuation<? super Unit> continuation) {
            return BadgeEventFragment.Companion.sharePoster(activity, str, continuation);
        }
    }

    /**
     * Checks run in order: a task already processing is ignored, a locked task with ads on goes to
     * the ad, and anything else opens. For example, with AdSettings.adEnabled false, a task that
     * is neither Done nor unlocked still opens straight away.
     */
    public final void openTask(PaintingTaskBrief paintingTaskBrief) {
        String id = paintingTaskBrief.getId();
        if (processingTaskIds.contains(id)) {
            android.util.Log.d("BadgeEventActivity", "Task " + id + " is in processing.");
        } else if (AdSettings.adEnabled && !isUnlocked(paintingTaskBrief)) {
            showUnlockAd(paintingTaskBrief);
        } else {
            startActivityTracked(this, PaintingTaskActivity.createTaskIntent(this, id, "badge_event"));
        }
    }

    /**
     * Before the event has loaded, for example on the first onResume, badgeInfo is null and
     * nothing is changed. A null image URL leaves that view's current background in place.
     */
    public final void updateButtons() {
        BadgeEventInfo badgeEventInfo = this.badgeInfo;
        if (badgeEventInfo == null) {
            return;
        }
        // Buttons are active once every task is done or the user has premium access
        boolean enabled;
        if (!badgeEventInfo.isFinishedAllTasks()) {
            enabled = BillingViewModel.hasPremium(this);
        } else {
            enabled = true;
        }
        this.vShare.setEnabled(enabled);
        this.vDownload.setEnabled(enabled);
        String str;
        if (enabled) {
            str = badgeEventInfo.getBadgeStartButton();
        } else {
            if (enabled) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            str = badgeEventInfo.getBadgeStartButtonUnable();
        }
        if (str != null) {
            loadBackground(this.vShare, str);
        }
        if (enabled) {
            str = badgeEventInfo.getBadgeDownloadButton();
        } else {
            if (enabled) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            str = badgeEventInfo.getBadgeDownloadButtonUnable();
        }
        if (str != null) {
            loadBackground(this.vDownload, str);
        }
        if (enabled) {
            str = badgeEventInfo.getBadgeTopImgBright();
        } else {
            if (enabled) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            str = badgeEventInfo.getBadgeTopImgGray();
        }
        if (str != null) {
            loadBackground(this.vBadge, str);
        }
    }

    /**
     * Shows the image as the view's background once Glide has it; a destroyed activity loads
     * nothing.
     */
    static void loadBackground(View view, String url) {
        if (ActivityUtils.isValidContext(view.getContext())) {
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk,
            // so reopening the screen can reuse them.
            GlideRequestHelper.prepare(Glide.with(view.getContext()).asDrawable().load(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ImageViewTarget(view));
        }
    }

    /** A finished picture, or one unlocked before, opens without an ad. */
    final boolean isUnlocked(PaintingTaskBrief brief) {
        if (brief.getExecuteStatus() == ExecuteStatus.Done) {
            return true;
        }
        // Linear scan of the unlock records; for example, brief id "a7" with a record whose taskId
        // is "a7" returns true even when the task is not Done.
        for (UnlockTaskInfo info : unlockTaskInfos) {
            if (brief.getId().equals(info.taskId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlocks a picture with the event's rewarded ad: a reward records the unlock, and closing the
     * ad then opens the picture. While no ad can be had, the loading view hides and a toast says so.
     */
    final void showUnlockAd(final PaintingTaskBrief brief) {
        // The loading view shows while the ad is fetched; both the failure path and the close path
        // hide it again.
        loadingView.setVisibility(View.VISIBLE);
        loader.showAd(this, new AdManager.AdCallback2() {
            // Set only by onRewarded, so closing the ad without a reward leaves the picture
            // unopened and still locked.
            boolean rewarded;

            @Override
            public void onAdFailed(String error) {
                hideLoading(BadgeEventActivity.this);
                ToastHelper.makeText(BadgeEventActivity.this, R.string.toast_message_reward_fail, 0).show();
            }

            @Override
            public void onRewarded(int amount, String type) {
                rewarded = true;
                // The unlock is stored when the reward arrives, before the ad closes, under the
                // "badge_event" source.
                UnlockTaskViewModel.unlockTask(brief.getId(), "badge_event");
            }

            @Override
            public void onAdClosed() {
                hideLoading(BadgeEventActivity.this);
                if (rewarded) {
                    startActivityTracked(BadgeEventActivity.this, PaintingTaskActivity.createTaskIntent(BadgeEventActivity.this, brief.getId(), "badge_event"));
                }
            }
        });
    }

    /**
     * Static so the ad callback and the event callback can hide the spinner on the activity they
     * hold; 8 is View.GONE, which also frees the view's layout space.
     */
    public static final void hideLoading(BadgeEventActivity badgeEventActivity) {
        View view = badgeEventActivity.loadingView;
        view.setVisibility(8);
    }

    @NotNull
    public final View.OnClickListener taskClickListener = v -> {
        PaintingTaskBrief brief = ((BadgeEventTaskView) v).getTaskBrief();
        if (brief != null) {
            openTask(brief);
        }
    };

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_badge_event);
        Intent intent = getIntent();
        // A missing intent or id skips all setup and reaches finish() at the end.
        String stringExtra = intent != null ? intent.getStringExtra("id") : null;
        if (stringExtra != null) {
            this.billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
            Application application = getApplication();
            this.eventListViewModel = new ViewModelProvider(this, new AdTicketViewModelFactory(application, 1)).get(EventListViewModel.class);
            // Holders are cached by event id across openings; on a miss a new holder is created
            // and stored, so a later opening of the same event observes the same LiveData.
            EventLiveDataHolder holder = AdListenerHolder.badgeEventCaches.get(stringExtra);
            if (holder == null) {
                holder = new EventLiveDataHolder(stringExtra);
                AdListenerHolder.badgeEventCaches.put(stringExtra, holder);
            }
            LiveData data = holder.getLiveData();
            final String eventId = stringExtra;
            // Sets up the screen once the event is loaded, or leaves it when loading failed
            final class EventStatusCallback extends KotlinLambda<Unit> implements Function1<Object, Unit> {
                EventStatusCallback() {
                    super(1);
                }

                @Override
                public final Unit invoke(Object o) {
                    BadgeEventActivity activity = BadgeEventActivity.this;
                    // Ordinal 0 builds the screen and ordinal 1 reports failure; any other ordinal
                    // does nothing, so the screen waits for a later update.
                    int ordinal = ((Resource) o).status.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, 1).show();
                            // The failed load leaves the cache before the screen closes, so the
                            // next opening loads the event again.
                            AdListenerHolder.badgeEventCaches.remove(eventId);
                            activity.finish();
                        }
                    } else {
                        // The event details are looked up by id after the load succeeds; with no
                        // details found the screen simply closes.
                        activity.badgeInfo = BadgeEventInfo.Companion.getEvent(eventId);
                        BadgeEventInfo info = activity.badgeInfo;
                        if (info == null) {
                            activity.finish();
                        } else {
                            Intent launchIntent = activity.getIntent();
                            if (launchIntent != null) {
                                // The show event is logged only when the launcher supplied a
                                // source.
                                String from = launchIntent.getStringExtra("extra_from");
                                if (from != null) {
                                    Bundle params = new Bundle();
                                    params.putString("eventKey", eventId);
                                    params.putString("from", from);
                                    Analytics.logEvent(params, "BadgeEvent_show");
                                }
                            }
                            info.recordShownGuideDialog();
                            activity.clContainer = (ConstraintLayout) activity.findViewById(R.id.cl_container);
                            activity.vBanner = activity.findViewById(R.id.v_banner);
                            activity.vBadge = activity.findViewById(R.id.v_badge);
                            activity.vShare = activity.findViewById(R.id.v_share);
                            activity.vDownload = activity.findViewById(R.id.v_download);
                            activity.clTasks = (ConstraintLayout) activity.findViewById(R.id.cl_tasks);
                            activity.taskView1 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_1);
                            activity.taskView2 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_2);
                            activity.taskView3 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_3);
                            activity.taskView4 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_4);
                            activity.taskView5 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_5);
                            activity.taskView6 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_6);
                            activity.vClose = activity.findViewById(R.id.v_close);
                            activity.loadingView = activity.findViewById(R.id.loading);
                            String badgeBg = info.getBadgeBg();
                            if (badgeBg != null) {
                                loadBackground(activity.clContainer, badgeBg);
                            }
                            String badgeTopBg = info.getBadgeTopBg();
                            if (badgeTopBg != null) {
                                loadBackground(activity.vBanner, badgeTopBg);
                            }
                            String badgeBgArea = info.getBadgeBgArea();
                            if (badgeBgArea != null) {
                                loadBackground(activity.clTasks, badgeBgArea);
                            }
                            // Share and download run in the activity's scope, as the badge event
                            // dialog's buttons do.
                            activity.vShare.setOnClickListener(v -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity),
                                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    (scope, continuation) -> Launcher.shareBadge(activity, info.getBadgeImgPoster(), continuation)));
                            activity.vDownload.setOnClickListener(v -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity),
                                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    (scope, continuation) -> BadgeEventFragmentKt.BadgePosterDownloadCoroutine(activity, info, continuation)));
                            activity.vClose.setOnClickListener(v -> activity.finish());
                            // Both observers are tied to this activity's lifecycle, so they stop
                            // delivering once it is destroyed.
                            LiveData state = new ViewModelProvider(activity).get(SharedStateViewModel.class).liveData;
                            state.observe(activity, new ProcessingTaskObserver(activity));
                            LiveData taskState = (activity.taskViewModel = new ViewModelProvider(activity).get(UnlockTaskViewModel.class)).getUnlockTasks();
                            taskState.observe(activity, new UnlockTaskObserver(activity));
                            // Runs only after the share, download and badge views are bound, since
                            // updateButtons writes to them.
                            activity.updateButtons();
                            BadgeEventActivity.hideLoading(activity);
                            int index = 0;
                            // The index is checked for a negative value, which would mean the
                            // count overflowed, before it is used to pick a view.
                            for (Object item : info.getResList()) {
                                int next = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                PaintingTaskBrief brief = (PaintingTaskBrief) item;
                                // A task reported Done but missing from the saved finished set is
                                // recorded now, so the saved progress catches up with the task
                                // status.
                                if (brief.getExecuteStatus() == ExecuteStatus.Done && !info.getBadgeEventSaveInfo()
                                        .getFinishedTaskIdSet().contains(brief.getId())) {
                                    info.recordTaskDone(brief.getId());
                                }
                                // Only the first six tasks have a view on screen
                                BadgeEventTaskView taskView;
                                switch (index) {
                                    case 0:
                                        taskView = activity.taskView1;
                                        break;
                                    case 1:
                                        taskView = activity.taskView2;
                                        break;
                                    case 2:
                                        taskView = activity.taskView3;
                                        break;
                                    case 3:
                                        taskView = activity.taskView4;
                                        break;
                                    case 4:
                                        taskView = activity.taskView5;
                                        break;
                                    case 5:
                                        taskView = activity.taskView6;
                                        break;
                                    default:
                                        // For example, with eight tasks the items at index 6 and 7
                                        // get no view, but they are still checked for completion
                                        // above and included in the id list below.
                                        taskView = null;
                                        break;
                                }
                                if (taskView != null) {
                                    taskView.setTask(brief);
                                    taskView.setBadgeEvent(info);
                                    taskView.setOnClickListener(activity.taskClickListener);
                                }
                                index = next;
                            }
                            Iterable resList = info.getResList();
                            // Capacity is the list's size when it is a Collection, otherwise 10.
                            ArrayList<String> taskIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resList, 10));
                            for (PaintingTaskBrief brief : (Iterable<PaintingTaskBrief>) resList) {
                                taskIds.add(brief.getId());
                            }
                            // Stores the ids of every task in list order, not only those shown on
                            // screen.
                            info.updateTaskIdList(taskIds);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
            // LiveData hands its latest value to a newly active observer, so a holder that has
            // already loaded drives the setup without a second fetch.
            data.observe(this, new LambdaObserver(new EventStatusCallback()));
            return;
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the presenter this activity took from the registry.
        this.loader.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.loader.setEnabled(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loader.setEnabled(true);
        // Re-reads the event state on each return, so finishing the last task elsewhere turns on
        // share and download when the user comes back.
        updateButtons();
    }

    // Reports the intent to the ad-safety SDK before starting the activity
    public static void startActivityTracked(Context context, Intent intent) {
        // A null intent is logged but starts nothing.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported before normal dispatch, and the return value is the normal
        // dispatch result.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
}
