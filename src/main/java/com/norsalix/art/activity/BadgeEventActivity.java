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
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.BackgroundLoader;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.ContinuationHandle;
import com.ixvonix.lib.CoroutineMarker;
import com.ixvonix.lib.DispatcherHolder;
import com.ixvonix.lib.DownloadClickListener;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventLoadTask;
import com.ixvonix.lib.EventRepository;
import com.ixvonix.lib.FunctionLambda;
import com.ixvonix.lib.KotlinRuntimeUtils;
import com.ixvonix.lib.LifecycleHelper;
import com.ixvonix.lib.LifecycleHelpers;
import com.ixvonix.lib.LogUtils;
import com.ixvonix.lib.NoArgFunction;
import com.ixvonix.lib.NoResult;
import com.ixvonix.lib.OneArgFunction;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ShareClickListener;
import com.ixvonix.lib.StateObserverAction;
import com.ixvonix.lib.StateViewModel;
import com.ixvonix.lib.TaskClickListener;
import com.ixvonix.lib.TaskObserverAction;
import com.ixvonix.lib.TaskViewModel;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.UnlockNavigator;
import com.ixvonix.lib.UnmatchedBranchException;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Screen for one badge event, found by the "id" intent extra. It shows up to six task tiles plus
 * share and download buttons, and it finishes when the extra is missing, loading fails, or no
 * event matches the id.
 */
public final class BadgeEventActivity extends BaseActivity {

    @NotNull
    public final LinkedHashSet processingTaskIds = new LinkedHashSet<>();

    @Nullable
    public BadgeEventInfo badgeInfo;
    @NotNull
    public List<UnlockTaskInfo> unlockTaskInfos = new ArrayList<>();
    @NotNull
    public LifecycleHelper loader = LifecycleHelpers.create();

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
    public TaskViewModel taskViewModel;

    static {
        DEFAULT_FLAG = 0;
        new Launcher();
    }

    /**
     * Static entry points for opening this screen and for sharing or rendering a badge.
     */
    public static final class Launcher {
        /**
         * Inflates the poster without a parent and asks Glide for a 600 x 800 bitmap. PosterTarget
         * receives the result and calls onLoaded or onFailed.
         */
        public static final void showPoster(Activity activity, String str, OneArgFunction onLoaded, NoArgFunction onFailed) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_badge_event_poster, null, false);
            PosterTarget target = new PosterTarget(inflate, onLoaded, onFailed);
            Glide.with((Context) activity).asBitmap().load(str).override(600, 800).into(target);
        }

        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem eventItem, @NotNull String str) {
            Intent intent = new Intent(context, BadgeEventActivity.class);
            intent.putExtra("id", eventItem.getId());
            intent.putExtra("extra_from", str);
            return intent;
        }

        @Nullable
        public static Object shareBadge(@NotNull FragmentActivity activity, @Nullable String str, @NotNull ContinuationHandle continuation) {
            NoResult result;
            if (!(activity instanceof AppCompatActivity) || str == null) {
                result = NoResult.INSTANCE;
                ToastUtils.Maker.makeText(activity, R.string.toast_message_share_fail, 0).show();
            } else {
                Object outcome = KotlinRuntimeUtils.runWithContext(continuation, DispatcherHolder.background,
                        new ShareBadgeTask(activity, str, (ContinuationHandle) null));
                result = NoResult.INSTANCE;
                if (outcome == CoroutineMarker.COROUTINE_SUSPENDED) {
                    return outcome;
                }
            }
            return result;
        }
    }

    /**
     * A task already in processingTaskIds is only logged, so repeated taps do not open it twice.
     */
    public final void openTask(PaintingTaskBrief paintingTaskBrief) {
        String id = paintingTaskBrief.getId();
        if (processingTaskIds.contains(id)) {
            LogUtils.logJoined("Task ", id, " is in processing.", "BadgeEventActivity");
        } else if (AppConfig.isUnlockRequired()) {
            UnlockNavigator.openUnlock(this, id, "badge_event");
            throw null;
        } else {
            startActivityTracked(this, PaintingTaskActivity.Launcher.createIntent(this, paintingTaskBrief, "badge_event"));
        }
    }

    /**
     * Does nothing until badgeInfo is set. The views it touches are looked up only after the event
     * loads, so this check also keeps them from being used while unset. Each image uses its
     * enabled or its unable/gray variant, and a null URL leaves the current background in place.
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
                throw new UnmatchedBranchException();
            }
            str = badgeEventInfo.getBadgeStartButtonUnable();
        }
        if (str != null) {
            BackgroundLoader.load(this.vShare, str);
        }
        if (enabled) {
            str = badgeEventInfo.getBadgeDownloadButton();
        } else {
            if (enabled) {
                throw new UnmatchedBranchException();
            }
            str = badgeEventInfo.getBadgeDownloadButtonUnable();
        }
        if (str != null) {
            BackgroundLoader.load(this.vDownload, str);
        }
        if (enabled) {
            str = badgeEventInfo.getBadgeTopImgBright();
        } else {
            if (enabled) {
                throw new UnmatchedBranchException();
            }
            str = badgeEventInfo.getBadgeTopImgGray();
        }
        if (str != null) {
            BackgroundLoader.load(this.vBadge, str);
        }
    }

    /**
     * 8 is View.GONE. This is called only after the event content has been bound.
     */
    public static final void hideLoading(BadgeEventActivity badgeEventActivity) {
        View view = badgeEventActivity.loadingView;
        view.setVisibility(8);
    }

    @NotNull
    public final TaskClickListener taskClickListener = new TaskClickListener(this, 4);

    /**
     * Only the layout is set here. Every view field stays null until the event load callback fills
     * them in.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_badge_event);
        Intent intent = getIntent();
        String stringExtra = intent != null ? intent.getStringExtra("id") : null;
        if (stringExtra != null) {
            this.billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
            Application application = getApplication();
            this.eventListViewModel = new ViewModelProvider(this, new EventListViewModelFactory(application)).get(EventListViewModel.class);
            LiveData data = EventRepository.instance.loadEvent(stringExtra);
            final String eventId = stringExtra;
            // Sets up the screen once the event is loaded, or leaves it when loading failed
            final class EventStatusCallback extends FunctionLambda implements OneArgFunction {
                EventStatusCallback() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o) {
                    BadgeEventActivity activity = BadgeEventActivity.this;
                    // Ordinal 0 fills the screen, and 1 shows a toast and finishes. Any other
                    // status is ignored, so the observer waits for a later update.
                    int ordinal = ((Resource) o).status.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            ToastUtils.Maker.makeText(activity, R.string.toast_message_failed_to_fetch_picture, 1).show();
                            EventLoadTask loadTask = (EventLoadTask) EventRepository.loadTasks.get(eventId);
                            if (loadTask != null) {
                                // Marks the cached load task for this event stale before the
                                // screen closes.
                                loadTask.setStale(true);
                            }
                            activity.finish();
                        }
                    } else {
                        // The event is read again by id instead of from the resource. If none
                        // matches, the screen closes.
                        activity.badgeInfo = BadgeEventInfo.Companion.getEvent(eventId);
                        BadgeEventInfo info = activity.badgeInfo;
                        if (info == null) {
                            activity.finish();
                        } else {
                            Intent launchIntent = activity.getIntent();
                            if (launchIntent != null) {
                                String from = launchIntent.getStringExtra("extra_from");
                                // The show event is reported only when the launcher supplied a
                                // source.
                                if (from != null) {
                                    Bundle params = new Bundle();
                                    params.putString("eventKey", eventId);
                                    params.putString("from", from);
                                    AnalyticsTracker.reporter.logEvent(params, "BadgeEvent_show");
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
                                BackgroundLoader.load(activity.clContainer, badgeBg);
                            }
                            String badgeTopBg = info.getBadgeTopBg();
                            if (badgeTopBg != null) {
                                BackgroundLoader.load(activity.vBanner, badgeTopBg);
                            }
                            String badgeBgArea = info.getBadgeBgArea();
                            if (badgeBgArea != null) {
                                BackgroundLoader.load(activity.clTasks, badgeBgArea);
                            }
                            activity.vShare.setOnClickListener(new ShareClickListener(0, activity, info));
                            activity.vDownload.setOnClickListener(new DownloadClickListener(1, activity, info));
                            activity.vClose.setOnClickListener(new CloseClickListener(activity, 5));
                            LiveData state = new ViewModelProvider(activity).get(StateViewModel.class).state;
                            // Both observers are tied to this activity's lifecycle.
                            state.observe(activity, new LambdaObserver(new StateObserverAction(activity)));
                            LiveData taskState = (activity.taskViewModel = new ViewModelProvider(activity).get(TaskViewModel.class)).getLiveData();
                            taskState.observe(activity, new LambdaObserver(new TaskObserverAction(activity)));
                            activity.updateButtons();
                            BadgeEventActivity.hideLoading(activity);
                            int index = 0;
                            for (Object item : info.getResList()) {
                                int next = index + 1;
                                // Guards against the counter wrapping past Integer.MAX_VALUE
                                // items.
                                if (index < 0) {
                                    KotlinRuntimeUtils.throwIndexOverflow();
                                    throw null;
                                }
                                PaintingTaskBrief brief = (PaintingTaskBrief) item;
                                // A task whose status is already Done but is missing from the
                                // saved finished set gets recorded now. This keeps the saved set
                                // in step with the task status.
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
                            // Sizes the list to the task count, with 10 as the fallback capacity.
                            ArrayList<String> taskIds = new ArrayList<>(CollectionUtils.sizeOrDefault(resList, 10));
                            for (PaintingTaskBrief brief : (Iterable<PaintingTaskBrief>) resList) {
                                taskIds.add(brief.getId());
                            }
                            // Ids follow resList order and include tasks beyond the sixth, which
                            // have no tile.
                            info.updateTaskIdList(taskIds);
                        }
                    }
                    return NoResult.INSTANCE;
                }
            }
            // LiveData drops this observer when the activity is destroyed.
            data.observe(this, new LambdaObserver(new EventStatusCallback()));
            return;
        }
        // Without an event id there is nothing to show.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.loader.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.loader.resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loader.resumed = true;
        // Refreshes the buttons on return, for example after a purchase or after finishing tasks
        // elsewhere.
        updateButtons();
    }

    // Reports the intent to the ad-safety SDK before starting the activity
    public static void startActivityTracked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is neither reported nor started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch is reported before normal dispatch, and its result is unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
}
