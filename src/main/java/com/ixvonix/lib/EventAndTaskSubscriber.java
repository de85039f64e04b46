/*
 * Supplies the value of a single-result reactive stream in one of two ways chosen by kind. Kind 0
 * prepares an event list: it drops events that have not started, sorts the card and theme lists,
 * copies known events' dates into their info objects or preferences, and records every event id as
 * seen online. Any other kind fetches recommended tasks for a loader's task id with a blocking
 * network call, merges stored progress into each task, removes finished ones, and inserts ad and
 * transfer placeholder entries. Each path ends in one onSuccess or onError on the emitter.
 */
package com.ixvonix.lib;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ConstellationInfo;
import com.norsalix.art.model.Event;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.EventItemList;
import com.norsalix.art.model.EventState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.FuriousRacingEventInfo;
import com.norsalix.art.model.MothersDayInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.model.TransferInfo;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public final class EventAndTaskSubscriber implements SingleOnSubscribe {
    /**
     * Selects the branch in subscribe; source must be an EventItemList for 0 and a
     * RecTaskListLoader for any other value, or the cast fails.
     */
    public final int kind;
    public final Object source;

    public EventAndTaskSubscriber(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws IOException {
        List<PaintingTaskBrief> fullList2;
        switch (this.kind) {
            case 0:
                EventItemList eventItemList = (EventItemList) this.source;
                Intrinsics.f(eventItemList, "$list");
                // Emptiness is judged on the full event list, so an empty card or theme list alone
                // still succeeds.
                if (eventItemList.getAllEventList().isEmpty()) {
                    Throwable e = new Throwable("list is empty");
                    emitter.onError(e);
                    return;
                }
                Iterable cardEventItemList = eventItemList.getCardEventItemList();
                ArrayList arrayList = new ArrayList();
                for (Object next : cardEventItemList) {
                    // Every state other than NOT_START is kept; the theme list below is filtered
                    // the same way.
                    if (((EventItem) next).getEventState() != EventState.NOT_START) {
                        arrayList.add(next);
                    }
                }
                eventItemList.setCardEventItemList(CollectionsKt.sortedWith(arrayList, new EventItemComparator()));
                Iterable themeEventItemList = eventItemList.getThemeEventItemList();
                ArrayList arrayList2 = new ArrayList();
                for (Object next2 : themeEventItemList) {
                    if (((EventItem) next2).getEventState() != EventState.NOT_START) {
                        arrayList2.add(next2);
                    }
                }
                eventItemList.setThemeEventItemList(CollectionsKt.sortedWith(arrayList2, new EventItemComparator()));
                // Date copying walks the filtered lists, so an event that has not started leaves
                // its stored dates untouched.
                for (EventItem eventItem : eventItemList.getCardEventItemList()) {
                    String id = eventItem.getId();
                    Event.Companion companion = Event.Companion;
                    if (Intrinsics.a(id, companion.getPRINCESS_EVENT().getKey())) {
                        PrincessEventInfo.Companion.getPrincessEventInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                    } else if (Intrinsics.a(id, companion.getSWIM_EVENT().getKey())) {
                        Long startAt = eventItem.getStartAt();
                        // A missing start or end time is stored as 0.
                        PrefsUtil.putLong("prefSwimEventStartAt", startAt != null ? startAt.longValue() : 0L);
                        Long endAt = eventItem.getEndAt();
                        PrefsUtil.putLong("prefSwimEventEndAt", endAt != null ? endAt.longValue() : 0L);
                    } else if (Intrinsics.a(id, companion.getCONSTELLATIONS_2023().getKey())) {
                        ConstellationInfo.Companion.getConstellationInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                    }
                }
                for (EventItem eventItem : eventItemList.getThemeEventItemList()) {
                    String id2 = eventItem.getId();
                    Event.Companion companion2 = Event.Companion;
                    if (Intrinsics.a(id2, companion2.getFURIOUS_RACING_EVENT().getKey())) {
                        FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                    } else if (Intrinsics.a(id2, companion2.getMOTHERS_DAY_2023().getKey())) {
                        MothersDayInfo.Companion.getMothersDayInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                    } else if (Intrinsics.a(id2, companion2.getMOVIE_EVENT().getKey())) {
                        Long startAt2 = eventItem.getStartAt();
                        PrefsUtil.putLong("prefMovieEventStartAt", startAt2 != null ? startAt2.longValue() : 0L);
                        Long endAt2 = eventItem.getEndAt();
                        PrefsUtil.putLong("prefMovieEventEndAt", endAt2 != null ? endAt2.longValue() : 0L);
                    }
                }
                // The set returned by Event.Companion is changed in place, gaining one Event per
                // id in the full list, including events that have not started.
                Set eventKeyFromOnline = Event.Companion.getEventKeyFromOnline();
                Iterable allEventList = eventItemList.getAllEventList();
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(allEventList, 10));
                for (Object next3 : allEventList) {
                    arrayList3.add(new Event(((EventItem) next3).getId()));
                }
                eventKeyFromOnline.addAll(arrayList3);
                emitter.onSuccess(eventItemList);
                return;
            default:
                RecTaskListLoader loader = (RecTaskListLoader) this.source;
                Intrinsics.f(loader, "this$0");
                // execute() blocks the subscribing thread until the response arrives; the second
                // argument is 1 when ConfigHolder.enabled is false and 0 when it is true.
                Response<ResultData<RecTaskBriefList>> execute = RequestManager.INSTANCE.getApi().getRecommendTaskList(loader.taskId, !ConfigHolder.enabled ? 1 : 0).execute();
                if (execute.isSuccessful()) {
                    ResultData<RecTaskBriefList> body = execute.body();
                    RecTaskBriefList recTaskBriefList = body == null ? null : (RecTaskBriefList) body.data;
                    // A missing body, data or full list ends with an error carrying the HTTP
                    // message.
                    if (recTaskBriefList == null || (fullList2 = recTaskBriefList.getFullList()) == null) {
                        Throwable e2 = new Throwable(execute.message());
                        emitter.onError(e2);
                        return;
                    }
                    BadgeInfoRepository badgeInfoRepository = BadgeInfoRepository.INSTANCE;
                    List executeStates = BadgeInfoRepository.getExecuteStates();
                    Iterable<Object> emptyList = Collections.emptyList();
                    Intrinsics.e(emptyList, "emptyList()");
                    for (PaintingTaskBrief paintingTaskBrief : fullList2) {
                        ExecuteStatus executeStatus = ExecuteStatus.None;
                        long lastUpdateTime = 0;
                        int percentage = 0;
                        // Jigsaw tasks are checked against an empty list, so they always keep
                        // status None, time 0 and percentage 0.
                        if (!paintingTaskBrief.isJigsaw()) {
                            ExecuteState executeState = null;
                            // The first stored state with the same task id wins.
                            for (Object state : executeStates) {
                                if (Intrinsics.a(((ExecuteState) state).taskId, paintingTaskBrief.getId())) {
                                    executeState = (ExecuteState) state;
                                    break;
                                }
                            }
                            if (executeState != null) {
                                // valueOf throws if the stored status is not the name of an
                                // ExecuteStatus constant, which ends subscribe with that
                                // exception.
                                executeStatus = ExecuteStatus.valueOf(executeState.status);
                                lastUpdateTime = executeState.lastUpdateTime;
                                if (executeStatus == ExecuteStatus.Processing && executeState.progress.length() > 0) {
                                    List parts = StringsKt.split(executeState.progress, new String[]{","}, false, 0);
                                    if (executeState.totalCount > 0 && parts.size() <= executeState.totalCount) {
                                        // Counts comma-separated progress entries against
                                        // totalCount, e.g. 3 of 40 gives 300 / 40 = 7; 1 of 200
                                        // gives 0, raised to 1 so a started task never shows 0.
                                        // More entries than totalCount leaves 0.
                                        percentage = parts.size() * 100 / executeState.totalCount;
                                        if (percentage == 0) {
                                            percentage = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (Object state2 : emptyList) {
                                if (Intrinsics.a(((ExecuteState) state2).taskId, paintingTaskBrief.getId())) {
                                    throw new RuntimeException("Should not be here");
                                }
                            }
                        }
                        // Jigsaw fields are reset on every task, jigsaw or not.
                        paintingTaskBrief.setJigsawPiecesResId(0);
                        paintingTaskBrief.setJigsawIsRotate(false);
                        paintingTaskBrief.setJigsawIsLandscape(false);
                        paintingTaskBrief.setExecuteStatus(executeStatus);
                        paintingTaskBrief.setLastUpdateTime(lastUpdateTime);
                        paintingTaskBrief.setPercentage(percentage);
                    }
                    // Checked only after the loop; an empty list ends with an error instead of
                    // success.
                    if (fullList2.isEmpty()) {
                        Throwable e3 = new Throwable("list is empty");
                        emitter.onError(e3);
                        return;
                    }
                    ArrayList unfinished = new ArrayList();
                    for (PaintingTaskBrief brief : fullList2) {
                        // Tasks with status Done are left out; only unfinished ones reach the
                        // result.
                        if (brief.getExecuteStatus() != ExecuteStatus.Done) {
                            unfinished.add(brief);
                        }
                    }
                    ArrayList taskBriefs = new ArrayList(unfinished);
                    boolean showAds = ConfigHolder.enabled;
                    String adSource = loader.adSource;
                    // Placeholders are inserted only when ConfigHolder.enabled is true and
                    // adSource is non-null and non-empty.
                    if (showAds && adSource != null && (true ^ adSource.isEmpty())) {
                        // Insert placeholder entries every adInterval items, walking back towards firstAdIndex.
                        if (loader.adInterval > 0 && fullList2.size() > loader.firstAdIndex + loader.adInterval) {
                            // The last slot of the interval grid, e.g. 20 items, first 2, interval
                            // 5: (18 / 5) * 5 + 2 = 17.
                            int index = (taskBriefs.size() - loader.firstAdIndex) / loader.adInterval * loader.adInterval + loader.firstAdIndex;
                            // When fewer items remain than firstAdIndex the division truncates to
                            // 0, so index starts at firstAdIndex, past the end; one step back puts
                            // it at or below firstAdIndex and the loop inserts nothing, e.g. size
                            // 1, first 4, interval 5 gives 4, then -1. The guard above measures
                            // fullList2, which still includes Done tasks.
                            if (index > taskBriefs.size()) {
                                index -= loader.adInterval;
                            }
                            // Inserting from the highest index down keeps each lower index
                            // counting original items; the slot at firstAdIndex itself is filled
                            // below. With 20 items, first 2 and interval 5, placeholders go in at
                            // 17, 12 and 7, then 2.
                            for (; index > loader.firstAdIndex; index -= loader.adInterval) {
                                // Ad cells are task type 3; the transfer brief below is type 6.
                                taskBriefs.add(index, placeholder(3));
                            }
                        }
                        int firstAdIndex = loader.firstAdIndex;
                        // Clamped to the current size so add never gets an index past the end; a
                        // value of 0 or less adds no leading placeholder.
                        if (firstAdIndex > 0) {
                            if (firstAdIndex > taskBriefs.size()) {
                                firstAdIndex = taskBriefs.size();
                            }
                            taskBriefs.add(firstAdIndex, placeholder(3));
                        }
                    }
                    TransferInfo transferInfo = new TransferInfo();
                    transferInfo.setTransferImg(recTaskBriefList.getTransferImg());
                    transferInfo.setTransferUrl(recTaskBriefList.getTransferUrl());
                    transferInfo.setTransferIndex(recTaskBriefList.getTransferIndex());
                    // fullList2 is already known to be non-empty here, so the outcome rests on
                    // isEnable.
                    if (!fullList2.isEmpty() && transferInfo.isEnable()) {
                        int transferIndex = transferInfo.getTransferIndex();
                        // Clamped like the ad index, so a transfer index past the end appends the
                        // entry.
                        if (transferIndex > taskBriefs.size()) {
                            transferIndex = taskBriefs.size();
                        }
                        PaintingTaskBrief transferBrief = placeholder(6);
                        transferBrief.setTransferImg(transferInfo.getTransferImg());
                        transferBrief.setTransferUrl(transferInfo.getTransferUrl());
                        Unit unit = Unit.INSTANCE;
                        taskBriefs.add(transferIndex, transferBrief);
                    }
                    // The emitted object carries the list with placeholders and without Done
                    // tasks.
                    recTaskBriefList.setFullList(taskBriefs);
                    emitter.onSuccess(recTaskBriefList);
                    return;
                }
                // A non-successful HTTP response becomes an error with the response message.
                Throwable e4 = new Throwable(execute.message());
                emitter.onError(e4);
                return;
        }
    }

    /** An entry without a picture that the list shows as another cell (3: an ad, 6: a link). */
    private static PaintingTaskBrief placeholder(int taskType) {
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setTaskType(taskType);
        return brief;
    }
}
