/*
 * Routes callbacks from several libraries to static helpers, using one object that implements each
 * listener interface and carries a type code plus two stored values, target and argument. Each
 * interface method casts target and argument to the types that callback needs and forwards them
 * with the values the caller passes in. Only accept reads the type code, to choose among parsers
 * and a consumer helper. The apply method is a database step: it loads the events stored for one
 * transport context and attaches their metadata rows.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.applovin.impl.mediation.debugger.ui.d.c;
import com.applovin.impl.sdk.utils.b;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.adapter.MaxAdapter;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.inmobi.adapters.applovin.ALInMobiCustomMediationAdapter;
import com.inmobi.sdk.SdkInitializationListener;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.fi.NonNullConsumerUtils;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class DispatchingCallback implements com.applovin.exoplayer2.l.p.a, b.a,
        com.applovin.impl.mediation.debugger.ui.d.d.a,
        EventStore.Function, ExceptionCallback, SdkInitializationListener, NonNullConsumer {
    /**
     * Read only by accept; every other callback method ignores it, so the same instance can serve
     * interfaces whose methods do not use the code.
     */
    public final int type;
    /**
     * Cast to a different type by each callback method, so an instance must be built with the
     * target that its callback expects, or the cast throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public DispatchingCallback(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onResult(Exception exc) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        TaskResult taskResult = (TaskResult) this.argument;
        CrashlyticsReportJsonTransform crashlyticsReportJsonTransform = JsonTransformHolder.transform;
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else {
            taskCompletionSource.trySetResult(taskResult);
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        TransportContext transportContext = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Object eventLogger = EventStore.LOGGER;
        eventStore.getClass();
        ArrayList arrayList = new ArrayList();
        // With no id for the context the event query is skipped, the list stays empty, and the
        // metadata query gets the clause "event_id IN ()".
        Long contextId = EventStore.getContextId(database, transportContext);
        if (contextId != null) {
            // The row count is capped by the store's configured maximum query limit.
            EventStore.consumeCursor(database.query("events",
                            new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                                    "code", "inline"},
                            "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                            String.valueOf(eventStore.config.getMaxQueryLimit())),
                    new EventCursorConsumer(eventStore, arrayList, transportContext));
        }
        HashMap hashMap = new HashMap();
        StringBuilder selection = new StringBuilder("event_id");
        selection.append(" IN (");
        // A comma goes between ids but not after the last one, so ids 4 and 7 give "event_id IN
        // (4,7)".
        for (int i = 0; i < arrayList.size(); i++) {
            selection.append(((EventRecord) arrayList.get(i)).getId());
            if (i < arrayList.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        // The collector fills hashMap with event id keys, each mapped to a set of Metadata
        // entries, as the loop below reads it.
        EventStore.consumeCursor(database.query("event_metadata",
                new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null),
                new MetadataCollector(hashMap));
        // Replace each event that has stored metadata with a copy carrying that metadata.
        ListIterator listIterator = arrayList.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            // Events with no metadata rows stay in the list as they are.
            if (!hashMap.containsKey(eventRecord.getId())) {
                continue;
            } else {
                EventBuilder.Builder builder = eventRecord.getEvent().toBuilder();
                for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) hashMap.get(eventRecord.getId())) {
                    builder.addMetadata(metadata.key, metadata.value);
                }
                long id = eventRecord.getId();
                TransportContext transportContext2 = eventRecord.getTransportContext();
                EventBuilder build = builder.build();
                // Replacing through the iterator keeps each event at its original position in the
                // returned list.
                listIterator.set(new TimedEventRecord(id, transportContext2, build));
            }
        }
        return arrayList;
    }

    @Override
    public final void accept(Object obj) {
        // Type codes 6 to 9 each pick a helper. Any other value, not just 10, falls through to the
        // video-clicks parser helper.
        switch (type) {
            case 6:
                NonNullConsumerUtils.a((NonNullConsumer) target, (NonNullConsumer) argument, obj);
                return;
            case 7:
                AdParser.d((Ad.Builder) target, (List) argument, (ParseResult) obj);
                return;
            case 8:
                CompanionParser.e((Companion.Builder) target, (List) argument, (ParseResult) obj);
                return;
            case 9:
                LinearParser.c((Linear.Builder) target, (List) argument, (ParseResult) obj);
                return;
            default:
                VideoClicksParser.c((VideoClicks.Builder) target, (List) argument, (ParseResult) obj);
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        // The stored argument must be an Exception, and the invoked object is passed on as the
        // listener.
        com.applovin.exoplayer2.a.a.p((com.applovin.exoplayer2.a.b.a) target, (Exception) argument,
                (com.applovin.exoplayer2.a.b) obj);
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // The created activity is passed on as the ad unit detail activity, so this listener must
        // only be registered where that activity is created.
        com.applovin.impl.mediation.debugger.ui.a.d.c((com.applovin.impl.mediation.debugger.b.a.a) target,
                (com.applovin.impl.sdk.n) argument, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a section, c cell) {
        com.applovin.impl.mediation.debugger.ui.f.a.a((com.applovin.impl.mediation.debugger.ui.f.a) target,
                (com.applovin.impl.sdk.n) argument, section, cell);
    }

    @Override
    public final void onInitializationComplete(Error error) {
        // The error is forwarded unchanged, null included, together with the stored completion
        // listener.
        ALInMobiCustomMediationAdapter.a((ALInMobiCustomMediationAdapter) target,
                (MaxAdapter.OnCompletionListener) argument, error);
    }
}
