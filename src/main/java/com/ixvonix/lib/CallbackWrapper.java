/*
 * Packs many unrelated callbacks into one class: the constructor stores a target object and an int
 * kind, and each interface method casts target to the type it needs and acts on it. Methods that
 * serve several callbacks switch on kind, and the same kind value means different things in
 * different methods; for example, kind 0 picks the event-list filter in subscribe but ry0.h in
 * execute. Methods without a switch ignore kind and assume target has their one type. Callers must
 * pair target and kind to match, because a mismatch only shows up as a ClassCastException when the
 * method runs.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.EventAllItemList;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.EventType;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RankingTaskList;
import com.smaato.sdk.core.network.Request;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.video.vast.tracking.macro.MacroInjector;
import com.vungle.ads.BannerView;
import com.vungle.ads.internal.ImpressionTracker;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class CallbackWrapper implements v44, bd4.a, rs3.a, fa2.a, to.d, lh0.a, Continuation, SwipeRefreshLayout.OnRefreshListener, Request.Body, Predicate, BiFunction, ImpressionTracker.ImpressionListener {

    /* Selects which callback body runs for the shared interface methods. */
    public final int kind;
    /**
     * Set once by the constructor and never checked; each method casts it to the type that method
     * expects.
     */
    public final Object target;

    public CallbackWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object apply(Object obj) {
        rs3 eventStore = (rs3) target;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        StringBuilder sql = new StringBuilder("UPDATE global_log_event_state SET last_metrics_upload_ms=");
        sql.append(eventStore.c.getTime());
        sQLiteDatabase.compileStatement(sql.toString()).execute();
        return null;
    }

    @Override
    public final Object then(Task task) {
        z71 remoteConfigClient = (z71) target;
        if (task.isSuccessful()) {
            p70 configCache = remoteConfigClient.c;
            // c is replaced by an already completed task from Tasks.forResult(null) while holding
            // configCache's own lock.
            synchronized (configCache) {
                configCache.c = Tasks.forResult(null);
            }
            v70 configFileStore = configCache.b;
            // The file named by b is deleted through a while holding the store's lock; the result
            // of deleteFile is not checked.
            synchronized (configFileStore) {
                configFileStore.a.deleteFile(configFileStore.b);
            }
            if (task.getResult() != null) {
                // The d array of the q70 result is converted by z71.e and handed to a.b. A
                // JSONException or a z1 is logged and swallowed, and when a is null the
                // experiments are skipped.
                JSONArray abtExperiments = ((q70) task.getResult()).d;
                if (remoteConfigClient.a != null) {
                    try {
                        remoteConfigClient.a.b(z71.e(abtExperiments));
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (z1 e2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public final long timeUsToTargetTime(long j) {
        p81 streamMetadata = (p81) target;
        return qw4.j((j * streamMetadata.e) / 1000000, 0L, streamMetadata.j - 1);
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 3:
                va3 playbackState = (va3) target;
                ya3.c listener = (ya3.c) obj;
                listener.onPlaybackSuppressionReasonChanged(playbackState.m);
                return;
            case 4:
                ji2 mediaMetadata = (ji2) target;
                ya3.c listener2 = (ya3.c) obj;
                listener2.onMediaMetadataChanged(mediaMetadata);
                return;
            case 5:
                vo0 deviceInfo = (vo0) target;
                ((ya3.c) obj).onDeviceInfoChanged(deviceInfo);
                return;
            default:
                ((m7) obj).i0();
                return;
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 10:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) target;
                Intrinsics.f(themeDetailActivity, "this$0");
                themeDetailActivity.isLoading = true;
                themeDetailActivity.loadTasks();
                Context context2 = Analytics.context;
                ((Analytics.Companion) null).logEvent("NoData_Refresh_onCreate");
                return;
            default:
                FbEventListFragment fbEventListFragment = (FbEventListFragment) target;
                Intrinsics.f(fbEventListFragment, "this$0");
                fbEventListFragment.isRefreshing = true;
                // The paged list is rebuilt only when fbEventListViewModel is set; otherwise
                // Intrinsics.n is called and the method throws.
                if (fbEventListFragment.fbEventListViewModel != null) {
                    FbEventPagedRepository.initPagedList(FbEventListFragment.getRepository());
                    Context context = Analytics.context;
                    ((Analytics.Companion) null).logEvent("NoData_Refresh_onCreate");
                    return;
                }
                Intrinsics.n("fbEventListViewModel");
                throw null;
        }
    }

    @Override
    public void subscribe(p44 emitter) {
        switch (this.kind) {
            case 0:
                EventAllItemList eventAllItemList = (EventAllItemList) target;
                Intrinsics.f(eventAllItemList, "$list");
                // Only the unfiltered list is checked here; if the filters below remove every
                // item, b still receives an empty list.
                if (eventAllItemList.getEventItemList().isEmpty()) {
                    ((n44.a) emitter).a(new Throwable("list is empty"));
                    return;
                }
                Iterable<EventItem> eventItemList = eventAllItemList.getEventItemList();
                ArrayList arrayList = new ArrayList();
                Iterator<EventItem> it = eventItemList.iterator();
                // Keeps items whose type equals the CARD, BADGE or PUZZLE type value and drops all
                // others.
                while (true) {
                    boolean z = true;
                    if (it.hasNext()) {
                        EventItem next = it.next();
                        int type = next.getType();
                        if (type != EventType.CARD.getType() && type != EventType.BADGE.getType()) {
                            z = false;
                        }
                        if (!z && type == EventType.PUZZLE.getType()) {
                            z = true;
                        }
                        if (z) {
                            arrayList.add(next);
                        }
                    } else {
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            Object next2 = it2.next();
                            EventItem eventItem = (EventItem) next2;
                            Long startAt = eventItem.getStartAt();
                            // startAt is compared in seconds against the current time, and a null
                            // startAt counts as 0, so items without a start time always pass; an
                            // item starting 60 seconds from now is dropped.
                            if ((startAt != null ? startAt.longValue() : 0L) <= System.currentTimeMillis() / 1000) {
                                arrayList2.add(next2);
                            }
                        }
                        // The kept items replace the list's contents, sorted by
                        // EventItemComparator.
                        eventAllItemList.setEventItemList(CollectionsKt.sortedWith(arrayList2, new EventItemComparator()));
                        ((n44.a) emitter).b(eventAllItemList);
                        return;
                    }
                }
            default:
                RankingTaskList rankingTaskList = (RankingTaskList) target;
                Intrinsics.f(rankingTaskList, "$list");
                // Keeps only the first state seen for each taskId, because HashSet.add returns
                // false for a repeat.
                List executeStates = BadgeInfoRepository.getExecuteStates();
                HashSet seenTaskIds = new HashSet();
                ArrayList uniqueExecuteStates = new ArrayList();
                for (Object state : executeStates) {
                    if (seenTaskIds.add(((ExecuteState) state).taskId)) {
                        uniqueExecuteStates.add(state);
                    }
                }
                // The jigsaw state list is always empty, so the jigsaw branch below finds no match
                // and jigsaw tasks keep the defaults.
                List jigsawExecuteStatus = Collections.emptyList();
                Intrinsics.e(jigsawExecuteStatus, "emptyList()");
                HashSet seenJigsawTaskIds = new HashSet();
                ArrayList uniqueJigsawStates = new ArrayList();
                for (Object state : jigsawExecuteStatus) {
                    if (seenJigsawTaskIds.add(((ExecuteState) state).taskId)) {
                        uniqueJigsawStates.add(state);
                    }
                }
                List<PaintingTaskBrief> resources = rankingTaskList.getResources();
                for (PaintingTaskBrief paintingTaskBrief : resources) {
                    // Defaults used when no matching state is found: status None, update time 0,
                    // percentage 0.
                    long lastUpdateTime = 0;
                    ExecuteStatus executeStatus = ExecuteStatus.None;
                    int percentage = 0;
                    if (!paintingTaskBrief.isJigsaw()) {
                        Iterator it3 = uniqueExecuteStates.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            }
                            ExecuteState executeState = (ExecuteState) it3.next();
                            if (Intrinsics.a(executeState.taskId, paintingTaskBrief.getId())) {
                                // ExecuteStatus.valueOf throws IllegalArgumentException if the
                                // stored status string names no constant.
                                executeStatus = ExecuteStatus.valueOf(executeState.status);
                                lastUpdateTime = executeState.lastUpdateTime;
                                // A percentage is computed only for Processing states with
                                // non-empty progress: the count of comma-separated entries times
                                // 100, divided by totalCount. It is skipped when totalCount is 0
                                // or less, or when there are more entries than totalCount. For
                                // example, 5 entries of 20 give 25.
                                if (executeStatus == ExecuteStatus.Processing && (executeState.progress.length() == 0 ? 1 : 0) == 0) {
                                    List steps = StringsKt.split(executeState.progress, new String[]{","}, false, 0);
                                    if (executeState.totalCount > 0 && steps.size() <= executeState.totalCount) {
                                        percentage = (steps.size() * 100) / executeState.totalCount;
                                        // A small share rounds down to 0 in integer division (3
                                        // entries of 400 give 0), so it is raised to 1 to show
                                        // that work has started.
                                        if (percentage == 0) {
                                            percentage = 1;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        Iterator it4 = uniqueJigsawStates.iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            }
                            if (Intrinsics.a(((ExecuteState) it4.next()).taskId, paintingTaskBrief.getId())) {
                                throw new RuntimeException("Should not be here");
                            }
                        }
                    }
                    // Every task, jigsaw or not, gets its jigsaw fields reset and its status
                    // fields overwritten, so values from an earlier pass do not carry over.
                    paintingTaskBrief.setJigsawPiecesResId(0);
                    paintingTaskBrief.setJigsawIsRotate(false);
                    paintingTaskBrief.setJigsawIsLandscape(false);
                    paintingTaskBrief.setExecuteStatus(executeStatus);
                    paintingTaskBrief.setLastUpdateTime(lastUpdateTime);
                    paintingTaskBrief.setPercentage(percentage);
                }
                // Emptiness is checked after the resources are updated in place; the list itself
                // is not copied.
                if (rankingTaskList.getResources().isEmpty()) {
                    ((n44.a) emitter).a(new Throwable("list is empty"));
                    return;
                } else {
                    ((n44.a) emitter).b(rankingTaskList);
                    return;
                }
        }
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        return MacroInjector.a((MacroInjector) target, (Map.Entry) obj, (String) obj2);
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 0:
                return ((ry0) target).h();
            default:
                return ((a20) target).d();
        }
    }

    @Override
    public void onImpression(View view) {
        // Ignores kind and passes the BannerView target and the view to BannerView.a.
        BannerView.a((BannerView) target, view);
    }

    @Override
    public boolean test(Object obj) {
        // The target string and the event are passed to RewardedCsmAdLoader.c, whose result
        // decides the test.
        return RewardedCsmAdLoader.c((String) target, (SMARewardedNetworkEvent) obj);
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        // Writes the byte array target to the stream through Request.a.
        Request.a(outputStream, (byte[]) target);
    }
}
