/*
 * One class serves as many unrelated single-method callbacks: each method casts the stored target
 * to the type that callback needs, then forwards to it or acts on it. The integer kind picks a
 * branch only where several uses share one interface method (onRefresh with a RefreshLayout,
 * invoke with one argument, and subscribe); the other methods ignore it. An instance is only
 * meaningful for the callback that matches the target it was built with, because calling any other
 * method casts target to the wrong type and throws ClassCastException.
 */
package com.ixvonix.lib;

import kotlin.text.StringsKt;
import io.reactivex.SingleEmitter;

import io.reactivex.SingleOnSubscribe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.applovin.exoplayer2.a.b;
import com.applovin.exoplayer2.i.d_2;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector;
import com.mobilefuse.sdk.vast.VastAdRenderer;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RankingList;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.Predicate;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;
import com.vungle.ads.NativeAd;
import com.vungle.ads.internal.ImpressionTracker;
import com.vungle.ads.internal.platform.AndroidPlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CallbackDispatcher implements SingleOnSubscribe, com.applovin.exoplayer2.l.p.a, com.applovin.exoplayer2.c.i.a, SyncGuard.CriticalSection, EventStore.Mapper, 
    ListenerGroup.IterationFinishedEvent, ListenerGroup.Action, Continuation, ViewTreeInspector.ObstructionsChangeListener, 
    SwipeRefreshLayout.OnRefreshListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, OnRefreshListener, 
    OnLoadMoreListener, Predicate, WebViewCompat.WebMessageListener, 
    ImpressionTracker.ImpressionListener, OnSuccessListener {

    /**
     * Selects the branch in the methods that switch on it; the code tests for 0, 5 and 11, and any
     * other value falls to that switch's default.
     */
    public final int kind;
    /**
     * The object each callback acts on; its runtime type must match the callback being invoked.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Maps a cursor for the EventStore by recording every remaining row as a dropped event with
     * reason MESSAGE_TOO_OLD, reading column 0 as an int code and column 1 as a string; an empty
     * cursor records nothing and the result is always null.
     */
    @Override
    public final Object apply(Object obj) {
        EventStore this$0 = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            this$0.recordDroppedEvent(i, "MESSAGE_TOO_OLD", string);
        }
        return null;
    }

    @Override
    public void onLoadMore(RefreshLayout it) {
        RefreshListFragment this$0 = (RefreshListFragment) this.target;
        Intrinsics.f(this$0, "this$0");
        Intrinsics.f(it, "it");
        LoadState loadState = this$0.loadState;
        // Ends the load-more state only once the fragment's load has finished, passing true after
        // success and false after error; any other load state leaves it open.
        if (loadState == LoadState.SUCCESS || loadState == LoadState.ERROR) {
            boolean z = loadState == LoadState.SUCCESS;
            ((SmartRefreshLayout) it).finishLoadMore(z);
        }
    }

    /**
     * Forwards one batch of event flags to a single listener, wrapped in a PlaybackPlayer.Events,
     * together with the PlayerImpl's player.
     */
    @Override
    public final void invoke(Object obj, EventFlags flags) {
        PlayerImpl this$0 = (PlayerImpl) this.target;
        PlaybackPlayer.Listener listener = (PlaybackPlayer.Listener) obj;
        listener.onEvents(this$0.player, new PlaybackPlayer.Events(flags));
    }

    /**
     * As a critical section, asks the scheduler to schedule each target the store reports as
     * active, passing 1 as the second argument; it returns null because the section produces no
     * value.
     */
    @Override
    public final Object execute() {
        ContextWorkInitializer this$0 = (ContextWorkInitializer) this.target;
        for (TransportTarget transportTarget : this$0.store.loadActiveTargets()) {
            this$0.scheduler.schedule(transportTarget, 1);
        }
        return null;
    }

    /**
     * Once consent info has updated, asks the User Messaging Platform to load and show the consent
     * form if one is required, with a ConsentDismissHandler built on the same activity.
     */
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        PaintingTaskListActivity paintingTaskListActivity = (PaintingTaskListActivity) this.target;
        int i = PaintingTaskListActivity.DEFAULT_ANCHOR;
        Intrinsics.f(paintingTaskListActivity, "this$0");
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(paintingTaskListActivity, new ConsentDismissHandler(paintingTaskListActivity));
    }

    /**
     * Refreshes the ModuleEventDetailActivity's model; if the model was never set, the method
     * throws instead of refreshing.
     */
    @Override
    public final void onRefresh() {
        ModuleEventDetailActivity moduleEventDetailActivity = (ModuleEventDetailActivity) this.target;
        int i = ModuleEventDetailActivity.DEFAULT_VALUE;
        Intrinsics.f(moduleEventDetailActivity, "this$0");
        RefreshModel refreshModel = moduleEventDetailActivity.model;
        if (refreshModel == null) {
            Intrinsics.n("model");
            throw null;
        }
        refreshModel.refresh();
        Context appContext = Analytics.context;
        ((Analytics.AnalyticsLogger) null).sendEvent("NoData_Refresh_onCreate");
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws IOException {
        // getResult rethrows an IOException that the task failed with, and a null bundle is
        // reported as SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // registration_id takes priority; failing that, an unregistered value is returned, so a
        // bundle holding only unregistered=x yields x.
        String string = bundle.getString("registration_id");
        if (string == null) {
            string = bundle.getString("unregistered");
            if (string == null) {
                // With neither key present, error RST becomes INSTANCE_ID_RESET, any other error
                // text is thrown as the message, and a bundle with no error at all is logged with
                // a stack trace and reported as SERVICE_NOT_AVAILABLE.
                String string2 = bundle.getString("error");
                if ("RST".equals(string2)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string2 != null) {
                    throw new IOException(string2);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }

    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        switch (this.kind) {
            // Kind 11 refreshes the application's task list for the fragment's activity, but only
            // while getActivity returns non-null; an unset libraryTaskListViewModel throws before
            // the refresh.
            case 11:
                PaintingTaskListContainerFragment this$0 = (PaintingTaskListContainerFragment) this.target;
                Intrinsics.f(this$0, "this$0");
                Intrinsics.f(smartRefreshLayout, "it");
                FragmentActivity activity = this$0.getActivity();
                if (activity != null) {
                    if (this$0.libraryTaskListViewModel == null) {
                        Intrinsics.n("libraryTaskListViewModel");
                        throw null;
                    }
                    PaintingApplication.AppHelper.getTaskList().refresh(activity, true, false);
                }
                return;
            // Any other kind marks the empty view as shown and refreshes the fragment's model,
            // throwing if that model was never set.
            default:
                PaintingTaskListFragment this$02 = (PaintingTaskListFragment) this.target;
                List<AdType> list = PaintingTaskListFragment.enterAdLocations;
                Intrinsics.f(this$02, "this$0");
                Intrinsics.f(smartRefreshLayout, "it");
                this$02.isEmptyShown = true;
                TaskListViewModel taskListViewModel = this$02.model;
                if (taskListViewModel == null) {
                    Intrinsics.n("model");
                    throw null;
                }
                taskListViewModel.refresh();
                Context appContext = Analytics.context;
                ((Analytics.AnalyticsLogger) null).sendEvent("NoData_Refresh_onCreate");
                ResourceViewModel taskViewModel = this$02.getTaskViewModel();
                String taskListKey = this$02.getCurrentTaskList();
                // Only task list keys that hasTextContent accepts get the extra event bundle
                // carrying the remote config's card name.
                if (ResourceViewModel.hasTextContent(taskListKey)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cardName", FirebaseRemoteConfigManager.getInstance().getCardName());
                    ((Analytics.AnalyticsLogger) null).sendEventWithParams(bundle, "Pagerefresh_TextContent_show");
                }
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 passes the target and the argument on to a.a.r unchanged; kind 5 reports the
        // snapshot's playback state to one listener; every other kind treats the argument as a
        // DrmEventListener and calls onDrmKeysLoaded.
        switch (this.kind) {
            case 0:
                b.a aVar = (b.a) this.target;
                b bVar = (b) obj;
                com.applovin.exoplayer2.a.a.r(aVar, bVar);
                return;
            case 5:
                PlaybackSnapshot this$0 = (PlaybackSnapshot) this.target;
                PlaybackPlayer.Listener listener = (PlaybackPlayer.Listener) obj;
                int i = PlayerImpl.DEFAULT_VALUE;
                listener.onPlaybackStateChanged(this$0.playbackState);
                return;
            default:
                ((DrmEventListener) obj).onDrmKeysLoaded();
                return;
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        switch (this.kind) {
            // Kind 0 emits the ranking list unless it holds no entries, in which case it fails
            // with "list is empty".
            case 0: {
                RankingList rankingList = (RankingList) this.target;
                Intrinsics.f(rankingList, "$list");
                if (rankingList.getRankingList().isEmpty()) {
                    Throwable error = new Throwable("list is empty");
                    emitter.onError(error);
                } else {
                    emitter.onSuccess(rankingList);
                }
                return;
            }
            // Other kinds attach each task brief's stored execution state to the paged list, then
            // emit that same list object.
            default: {
                PagedList<PaintingTaskBrief> pagedList = (PagedList<PaintingTaskBrief>) this.target;
                List<ExecuteState> states = BadgeInfoRepository.getExecuteStates();
                // keep only the first state stored for each task
                HashSet<Object> seenIds = new HashSet<>();
                ArrayList<ExecuteState> distinctStates = new ArrayList<>();
                for (ExecuteState state : states) {
                    if (seenIds.add(state.taskId)) {
                        distinctStates.add(state);
                    }
                }
                List<ExecuteState> pendingStates = Collections.emptyList();
                Intrinsics.e(pendingStates, "emptyList()");
                HashSet<Object> seenPendingIds = new HashSet<>();
                ArrayList<ExecuteState> distinctPendingStates = new ArrayList<>();
                for (ExecuteState state : pendingStates) {
                    if (seenPendingIds.add(state.taskId)) {
                        distinctPendingStates.add(state);
                    }
                }
                if (pagedList != null) {
                    // Every brief is rewritten below, so a brief with no matching state ends with
                    // status None, update time 0 and percentage 0.
                    for (PaintingTaskBrief brief : pagedList) {
                        ExecuteStatus status = ExecuteStatus.None;
                        long updateTime = 0L;
                        int percentage = 0;
                        if (!brief.isJigsaw()) {
                            ExecuteState match = null;
                            // Linear search, so each brief costs up to one pass over the distinct
                            // states; the first state with the same task id wins.
                            Iterator<ExecuteState> iterator = distinctStates.iterator();
                            while (iterator.hasNext()) {
                                ExecuteState state = iterator.next();
                                if (Intrinsics.a(state.taskId, brief.getId())) {
                                    match = state;
                                    break;
                                }
                            }
                            if (match != null) {
                                // valueOf throws IllegalArgumentException if the stored status
                                // text names no ExecuteStatus constant.
                                status = ExecuteStatus.valueOf(match.status);
                                updateTime = match.lastUpdateTime;
                                // Percentage is the number of comma-separated progress entries
                                // times 100 over totalCount, using integer division. For example,
                                // 3 entries out of 7 gives 300/7 = 42, and 3 out of 400 gives 0,
                                // which is raised to 1 so that a started task never shows 0. A
                                // zero total, or more entries than the total, leaves 0.
                                if (status == ExecuteStatus.Processing && match.progress.length() > 0) {
                                    List parts = StringsKt.split(match.progress, new String[]{","}, false, 0);
                                    if (match.totalCount > 0 && parts.size() <= match.totalCount) {
                                        percentage = parts.size() * 100 / match.totalCount;
                                        if (percentage == 0) {
                                            percentage = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (ExecuteState state : distinctPendingStates) {
                                if (Intrinsics.a(state.taskId, brief.getId())) {
                                    throw new RuntimeException("Should not be here");
                                }
                            }
                        }
                        // Each brief gets jigsaw piece resource 0, rotate and landscape off and
                        // the UGC flag on, whatever its type, before its status, time and
                        // percentage are stored.
                        brief.setJigsawPiecesResId(0);
                        brief.setJigsawIsRotate(false);
                        brief.setJigsawIsLandscape(false);
                        brief.setUgc(true);
                        brief.setExecuteStatus(status);
                        brief.setLastUpdateTime(updateTime);
                        brief.setPercentage(percentage);
                    }
                }
                // A null paged list fails with "list is empty", while an empty but non-null list
                // still succeeds.
                if (pagedList == null) {
                    Throwable error = new Throwable("list is empty");
                    emitter.onError(error);
                } else {
                    emitter.onSuccess(pagedList);
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(List list) {
        // Passes the renderer target and the list to VastAdRenderer's static f.
        VastAdRenderer.f((VastAdRenderer) this.target, list);
    }

    /**
     * Narrows the generic buffer to the k type and hands it to the d_2 target; any other buffer
     * type throws ClassCastException.
     */
    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i buffer) {
        ((d_2) this.target).releaseOutputBuffer((com.applovin.exoplayer2.i.k) buffer);
    }

    @Override
    public final boolean test(Object obj) {
        // The predicate's answer is whatever AppConfigChecker.a returns for the target and the
        // argument cast to String.
        return AppConfigChecker.a((AppConfigChecker) this.target, (String) obj);
    }

    @Override // androidx.webkit.WebViewCompat.WebMessageListener
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean z, JavaScriptReplyProxy replyProxy) {
        WebViewBridgeInterface webViewBridgeInterface = (WebViewBridgeInterface) this.target;
        // Passes every argument of the posted web message, unchanged, to the
        // WebViewBridgeInterface's invocation handler.
        webViewBridgeInterface.onHandleInvocation(view, message, sourceOrigin, z, replyProxy);
    }

    @Override // com.vungle.ads.internal.ImpressionTracker.ImpressionListener
    public final void onImpression(View v) {
        // Forwards the impression's view to NativeAd.d together with the target ad.
        NativeAd.d((NativeAd) this.target, v);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Passes the App Set ID result to AndroidPlatform.b together with the platform target.
        AndroidPlatform.b((AndroidPlatform) this.target, (AppSetIdInfo) obj);
    }
}
