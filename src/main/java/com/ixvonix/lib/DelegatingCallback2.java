/*
 * Gathers many unrelated one-method callbacks in one class, so a single target object can back any
 * of them. It handles analytics connector registration for crash breadcrumbs, recording dropped
 * events from a cursor, deep links, forwarding or cancelling around tasks, playback listener
 * dispatch, banner ad refresh, committed keyboard content and case-insensitive string matching. No
 * method keeps state of its own, and which one runs depends only on the interface through which
 * the caller holds the instance.
 */
package com.ixvonix.lib;

import android.database.Cursor;
import android.net.Uri;
import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.adjust.sdk.OnDeeplinkResponseListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.mobilefuse.sdk.MobileFuseBannerAd;
import com.mobilefuse.sdk.internal.AdRefresher;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.Event;
import com.smaato.sdk.core.util.fi.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each interface method casts target to the type its callback needs, so one instance serves only the
 * callback it was built for. Only invoke() reads i.
 */
public final class DelegatingCallback2
        implements InputConnectionCompat.OnCommitContentListener,
        EventStore.Function,
        DeferredValue.Handler,
        ListenerGroup.Action,
        Continuation,
        OnCompleteListener,
        AdRefresher.Listener,
        OnDeeplinkResponseListener,
        Predicate {
    /**
     * Its type is checked only when a method casts it, so a mismatch fails with ClassCastException
     * at call time rather than at construction.
     */
    public final Object target;
    // Selects which of the wrapped callbacks invoke() runs
    public final int i;

    /**
     * obj becomes target and must match the type cast by the method that will be called.
     */
    public DelegatingCallback2(Object obj, int i) {
        this.i = i;
        this.target = obj;
    }

    @Override
    public final void onAvailable(com.google.firebase.inject.Provider provider) {
        AnalyticsProxy proxy = (AnalyticsProxy) this.target;
        // Throws NullPointerException at once if target is null.
        proxy.getClass();
        CrashlyticsLogger c = CrashlyticsLogger.DEFAULT;
        c.logDebug("AnalyticsConnector now available.");
        // The provided connector also backs OriginEventLogger, which the blocking logger later
        // wraps.
        AnalyticsBridge connector = (AnalyticsBridge) provider.get();
        OriginEventLogger originLogger = new OriginEventLogger(connector);
        CrashAnalyticsListener listener = new CrashAnalyticsListener();
        // The "clx" origin is tried first; a null handle means it did not accept the listener, so
        // "crash" is tried next, and success there only logs a warning.
        RegistrationHandle handle = connector.register("clx", listener);
        if (handle == null) {
            // Level 3 is debug, so this message appears only when debug logging is on for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = connector.register("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // Breadcrumbs are wired only when a handle was obtained; otherwise proxy's
        // breadcrumbSource and eventLogger are left unchanged.
        if (handle != null) {
            c.logDebug("Registered Firebase Analytics listener.");
            BreadcrumbReceiver receiver = new BreadcrumbReceiver();
            BlockingEventLogger blockingLogger = new BlockingEventLogger(originLogger, TimeUnit.MILLISECONDS);
            // Copying proxy's handlers and swapping in the new source and logger happen under one
            // lock, so code that also synchronizes on proxy sees either the old setup or the
            // complete new one.
            synchronized (proxy) {
                for (EventHandler handler : (ArrayList<EventHandler>) proxy.breadcrumbHandlers) {
                    receiver.addHandler(handler);
                }
                // The listener and proxy end up sharing the same receiver and logger instances.
                listener.breadcrumbReceiver = receiver;
                listener.originReceiver = blockingLogger;
                proxy.breadcrumbSource = receiver;
                proxy.eventLogger = blockingLogger;
            }
        } else {
            c.logWarning("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final Object apply(Object o) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) o;
        eventStore.getClass();
        // Column 0 is read as an int and column 1 as a string, and every row is recorded as
        // dropped with MAX_RETRIES_REACHED; an empty cursor records nothing.
        while (cursor.moveToNext()) {
            int i2 = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.recordDroppedEvent(i2, DroppedEventInfo.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override // com.adjust.sdk.OnDeeplinkResponseListener
    public final boolean launchReceivedDeeplink(Uri uri) {
        PaintingApplication paintingApplication = (PaintingApplication) this.target;
        Intrinsics.checkNotNullParameter(paintingApplication, "this$0");
        // A missing "key" parameter gives null, which areEqual matches only against an event whose
        // key is also null.
        String queryParameter = uri.getQueryParameter("key");
        List<Event> all = Event.Companion.getAll();
        Object obj = null;
        Iterator<Event> it = all.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Event next = it.next();
            if (Intrinsics.areEqual(((Event) next).getKey(), queryParameter)) {
                obj = next;
                break;
            }
        }
        Event event = (Event) obj;
        // Only a matching event's key is stored in DeepLinkState.eventKey.
        if (event != null) {
            String source = DeepLinkState.source;
            DeepLinkState.eventKey = event.getKey();
        } else if (queryParameter != null) {
            PrefsUtil.putString(paintingApplication, "prefDefaultTaskListKey", queryParameter);
            PrefsUtil.putString(paintingApplication, "fb_list_key", queryParameter);
            PrefsUtil.putString(paintingApplication, "prefDisposableDefaultTaskListKey", queryParameter);
        }
        // Returning false tells the Adjust SDK not to launch the link itself.
        return false;
    }

    /**
     * Whatever the task's outcome, the scheduled future in target is cancelled; false lets it
     * finish if it is already running.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    /**
     * Copies a finished task's outcome into the TaskCompletionSource in target. The try methods do
     * nothing if the source is already complete, so racing with another writer does not throw.
     */
    @Override
    public final Object then(Task task) {
        ExecutorService executorService = BackgroundExecutors.EXECUTOR;
        boolean isSuccessful = task.isSuccessful();
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        if (isSuccessful) {
            taskCompletionSource.trySetResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // A cancelled task has no exception, so a CancellationException stands in for it.
        if (exception == null && task.isCanceled()) {
            exception = new CancellationException("Task was cancelled");
        }
        // Throws if the task failed with no exception and was not cancelled.
        Objects.requireNonNull(exception);
        taskCompletionSource.trySetException(exception);
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.i) {
            // With i == 3, target is a PlaybackState and listeners get its tracks. Any other i
            // treats target as the cue list.
            case 3:
                PlaybackState playbackState = (PlaybackState) this.target;
                ((PlaybackPlayer.Listener) obj).onTracksChanged(playbackState.trackSelection.tracks);
                return;
            default:
                ((PlaybackPlayer.Listener) obj).onCues((List) this.target);
                return;
        }
    }

    /**
     * Forwards each refresh to MobileFuseBannerAd.b with the target banner.
     */
    @Override // com.mobilefuse.sdk.internal.AdRefresher.Listener
    public final void onAdRefresh() {
        MobileFuseBannerAd.b((MobileFuseBannerAd) this.target);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // androidx's own handling (core 1.7 and later): the content goes to the view's receiver.
        if ((i & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // When the keyboard grants read access to the URI, it is requested before the content
            // is used; if that request throws, the content is rejected by returning false.
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        // The content URI travels as a single ClipData item with the input's description, and the
        // link URI and extras ride on the payload.
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build();
        // performReceiveContent returns the part left unconsumed, so null means the view took
        // everything and the commit counts as handled.
        return ViewCompat.performReceiveContent((View) this.target, payload) == null;
    }

    /**
     * A null obj gives false, and an obj that is not a String throws ClassCastException.
     */
    @Override
    public final boolean test(Object obj) {
        return ((String) this.target).equalsIgnoreCase((String) obj);
    }
}
