/*
 * Bundles a kind code and two captured objects into one object that serves as several unrelated
 * single-method callbacks. Each interface method casts obj1 and obj2 to the types it needs and
 * forwards them, and invoke and both subscribe overloads choose a branch from kind. The creator
 * must therefore pair each kind with objects of matching types, or the casts throw
 * ClassCastException. The SingleEmitter path finds which module holds a finished task, or merges
 * stored execution states into a puzzle event and caches it. The CompletableEmitter path sets a
 * wallpaper or copies a task's GIF.
 */
package com.ixvonix.lib;

import io.reactivex.SingleEmitter;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleOnSubscribe;

import kotlin.text.StringsKt;

import android.app.WallpaperManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.applovin.exoplayer2.a.b;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.model.PuzzleEventResponse;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The meaning of kind differs per method: invoke uses 0 to 3 plus a default, both subscribe
 * overloads test only zero versus non-zero, and accept and createTrackGroups ignore it.
 */
public final class ActionRunner implements com.applovin.exoplayer2.l.p.a, ListenerGroup.Action, DefaultTrackChooser.TrackInfo.Factory, NonNullConsumer, SingleOnSubscribe, CompletableOnSubscribe {
    public final int kind;
    /**
     * obj1 and obj2 are set once in the constructor and cast on every call; their required types
     * depend on which method runs and on kind.
     */
    public final Object obj1;
    public final Object obj2;

    public ActionRunner(int i, Object obj, Object obj2) {
        this.kind = i;
        this.obj1 = obj;
        this.obj2 = obj2;
    }

    /**
     * Forwards the parse result with obj1 as the Linear.Builder and obj2 as the List; both casts
     * run on each call.
     */
    @Override
    public void accept(Object obj) {
        LinearParser.b((Linear.Builder) this.obj1, (List) this.obj2, (ParseResult) obj);
    }

    /**
     * Builds one TextTrackInfo per track of the group, with obj1 as the selection parameters and
     * obj2 as the language, and returns the built list in track order. outList must hold at least
     * trackGroup.length entries because track i reads outList[i]: a group of length 3 reads
     * indices 0, 1 and 2.
     */
    @Override
    public List createTrackGroups(int rendererIndex, MediaTrackGroup trackGroup, int[] outList) {
        DefaultTrackChooser.Parameters parameters = (DefaultTrackChooser.Parameters) this.obj1;
        String language = (String) this.obj2;
        ValueOrdering<Integer> ordering = DefaultTrackChooser.formatValueOrdering;
        com.google.common.collect.f.b emptyIterator = com.google.common.collect.f.c;
        com.google.common.collect.f.a builder = new com.google.common.collect.f.a<>();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            builder.c(new DefaultTrackChooser.TextTrackInfo(rendererIndex, trackGroup, trackIndex, parameters, outList[trackIndex], language));
        }
        return builder.e();
    }

    /**
     * Kinds 0, 1 and 2 pass obj1, obj2 (cast to a different type for each kind) and the target to
     * a static helper. Kind 3 signals keys restored, and every other kind, including negative
     * ones, signals session released, so the default branch is not limited to 4.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                com.applovin.exoplayer2.a.a.v((b.a) this.obj1, (com.applovin.exoplayer2.an.a) this.obj2, (b) obj);
                return;
            case 1:
                com.applovin.exoplayer2.a.a.c((b.a) this.obj1, (String) this.obj2, (b) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a.S((b.a) this.obj1, (com.applovin.exoplayer2.c.e) this.obj2, (b) obj);
                return;
            case 3:
                ((DrmEventListener) obj).onKeysRestored();
                return;
            default:
                ((DrmEventListener) obj).onSessionReleased();
                return;
        }
    }

    /**
     * Kind 0 resolves the module key for a finished task and every other kind enriches a puzzle
     * event; each branch calls onSuccess at most once.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        int i = this.kind;
        String str = null;
        // Kind 0: obj1 is the activity whose moduleKey is written and obj2 is the task id; both
        // are null-checked up front.
        if (i == 0) {
            TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.obj1;
            String taskId = (String) this.obj2;
            Intrinsics.f(taskFinishedWithRecommendListActivity, "this$0");
            Intrinsics.f(taskId, "$id");
            LinkedHashMap resourceLock = AdListenerHolder.lock;
            BadgeInfoRepository badgeInfoRepository = BadgeInfoRepository.instance;
            ModuleEventDao_Impl favoriteDao = (ModuleEventDao_Impl) PaintingDataBaseHolder.Companion.getInstance().getFavoriteDao();
            // The query takes no bind arguments; it is released in the inner finally, so it goes
            // back to Room's pool even when reading fails.
            RoomSQLiteQuery eventQuery = RoomSQLiteQuery.acquire("SELECT * FROM module_event_info", 0);
            favoriteDao.database.assertNotSuspendingTransaction();
            // The rows are read inside a transaction, and endTransaction in the outer finally
            // closes it even when the cursor throws.
            favoriteDao.database.beginTransaction();
            ArrayList eventInfos;
            try {
                Cursor cursor = DBUtil.query(favoriteDao.database, eventQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int taskIdListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_id_list");
                    int claimedRewardListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "claimed_reward_list");
                    eventInfos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Null columns become null fields instead of failing the read.
                        eventInfos.add(new ModuleEventInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(taskIdListIndex) ? null : cursor.getString(taskIdListIndex), cursor.isNull(claimedRewardListIndex) ? null : cursor.getString(claimedRewardListIndex)));
                    }
                    // Marking success before endTransaction commits the read; if the loop throws,
                    // this line is skipped and endTransaction rolls back instead.
                    favoriteDao.database.setTransactionSuccessful();
                } finally {
                    cursor.close();
                    eventQuery.release();
                }
            } finally {
                favoriteDao.database.endTransaction();
            }
            // First event module whose task list contains the task.
            Iterator eventIterator = eventInfos.iterator();
            // The labeled break leaves both loops on the first hit, so if rows A and B both list
            // the task, A's id wins; with no hit, str stays null.
            eventSearch:
            while (true) {
                if (!eventIterator.hasNext()) {
                    break;
                }
                ModuleEventInfo eventInfo = (ModuleEventInfo) eventIterator.next();
                Iterator taskIdIterator = eventInfo.getTaskIds().iterator();
                while (true) {
                    if (!taskIdIterator.hasNext()) {
                        break;
                    } else if (Intrinsics.a((String) taskIdIterator.next(), taskId)) {
                        str = eventInfo.id;
                        break eventSearch;
                    }
                }
            }
            // moduleKey is written before the fallback, so it is null while the theme table is
            // searched and is overwritten below.
            taskFinishedWithRecommendListActivity.moduleKey = str;
            // The theme table is consulted only when no event module lists the task.
            if (str == null) {
                BadgeInfoRepository badgeInfoRepository2 = BadgeInfoRepository.instance;
                ModuleThemeDao_Impl sessionDao = (ModuleThemeDao_Impl) PaintingDataBaseHolder.Companion.getInstance().getSessionDao();
                RoomSQLiteQuery themeQuery = RoomSQLiteQuery.acquire("SELECT * FROM module_theme_info", 0);
                sessionDao.database.assertNotSuspendingTransaction();
                sessionDao.database.beginTransaction();
                ArrayList themeInfos;
                try {
                    Cursor themeCursor = DBUtil.query(sessionDao.database, themeQuery, false, null);
                    try {
                        int themeIdIndex = CursorUtil.getColumnIndexOrThrow(themeCursor, "id");
                        int themeTaskIdListIndex = CursorUtil.getColumnIndexOrThrow(themeCursor, "task_id_list");
                        themeInfos = new ArrayList(themeCursor.getCount());
                        while (themeCursor.moveToNext()) {
                            themeInfos.add(new ModuleThemeInfo(themeCursor.isNull(themeIdIndex) ? null : themeCursor.getString(themeIdIndex), themeCursor.isNull(themeTaskIdListIndex) ? null : themeCursor.getString(themeTaskIdListIndex)));
                        }
                        sessionDao.database.setTransactionSuccessful();
                    } finally {
                        themeCursor.close();
                        themeQuery.release();
                    }
                } finally {
                    sessionDao.database.endTransaction();
                }
                // Otherwise the first theme module whose task list contains the task.
                Iterator themeIterator = themeInfos.iterator();
                themeSearch:
                while (true) {
                    if (!themeIterator.hasNext()) {
                        break;
                    }
                    ModuleThemeInfo themeInfo = (ModuleThemeInfo) themeIterator.next();
                    Iterator themeTaskIdIterator = themeInfo.getTaskIds().iterator();
                    while (true) {
                        if (themeTaskIdIterator.hasNext()) {
                            if (((String) themeTaskIdIterator.next()).equals(taskId)) {
                                str = themeInfo.id;
                                break themeSearch;
                            }
                        } else {
                            break;
                        }
                    }
                }
                taskFinishedWithRecommendListActivity.moduleKey = str;
                if (str != null) {
                    SingleEmitter singleEmitter = emitter;
                    // The result pairs a source flag with the module id, and "1" marks a theme
                    // match: a task found only in theme row t7 yields {"1", "t7"}.
                    singleEmitter.onSuccess(new String[]{"1", str});
                }
            } else {
                // "0" marks a match from the event table; str is non-null here.
                emitter.onSuccess(new String[]{"0", str});
            }
        } else {
            // Other kinds: obj1 is the puzzle event response and obj2 is the view model that
            // receives its info.
            PuzzleEventResponse puzzleEventResponse = (PuzzleEventResponse) this.obj1;
            PuzzleEventViewModel puzzleEventViewModel = (PuzzleEventViewModel) this.obj2;
            Intrinsics.f(puzzleEventResponse, "$eventInfo");
            Intrinsics.f(puzzleEventViewModel, "this$0");
            BadgeInfoRepository badgeInfoRepository3 = BadgeInfoRepository.instance;
            List executeStates = BadgeInfoRepository.getExecuteStates();
            // Keeps only the first state seen per task id, in list order, so later duplicates
            // never affect the briefs; the returned list must be an ArrayList for the cast in the
            // loop.
            HashSet seenTaskIds = new HashSet();
            ArrayList uniqueStates = new ArrayList();
            for (Object state : (ArrayList) executeStates) {
                if (seenTaskIds.add(((ExecuteState) state).taskId)) {
                    uniqueStates.add(state);
                }
            }
            Iterable jigsawStates = Collections.emptyList();
            Intrinsics.e(jigsawStates, "emptyList()");
            HashSet seenJigsawTaskIds = new HashSet();
            ArrayList uniqueJigsawStates = new ArrayList();
            for (Object state : jigsawStates) {
                if (seenJigsawTaskIds.add(((ExecuteState) state).taskId)) {
                    uniqueJigsawStates.add(state);
                }
            }
            PuzzleEventInfo eventInfo = puzzleEventResponse.getPuzzleEventInfo();
            if (eventInfo != null) {
                Iterable resList = eventInfo.getResList();
                if (resList != null) {
                    // Each brief starts from None, time 0 and percent 0, and keeps these when no
                    // stored state has its id.
                    for (PaintingTaskBrief paintingTaskBrief : (Iterable<PaintingTaskBrief>) resList) {
                        ExecuteStatus executeStatus = ExecuteStatus.None;
                        long lastUpdateTime = 0;
                        int percentage = 0;
                        if (!paintingTaskBrief.isJigsaw()) {
                            for (Object element : uniqueStates) {
                                ExecuteState executeState = (ExecuteState) element;
                                if (Intrinsics.a(executeState.taskId, paintingTaskBrief.getId())) {
                                    // valueOf throws IllegalArgumentException if the stored status
                                    // text is not the name of an ExecuteStatus constant.
                                    executeStatus = ExecuteStatus.valueOf(executeState.status);
                                    lastUpdateTime = executeState.lastUpdateTime;
                                    // A percent is derived only for Processing states with
                                    // non-empty progress: the comma-separated entries are counted
                                    // and divided by totalCount using integer division. Progress
                                    // "3,8,12" with totalCount 400 gives 300 / 400 = 0, which is
                                    // raised to 1 so started work never shows 0. Five entries of
                                    // 20 give 25. A zero totalCount, or more entries than
                                    // totalCount, leaves the percent at 0.
                                    if (executeStatus == ExecuteStatus.Processing && executeState.progress.length() > 0) {
                                        List parts = StringsKt.split(executeState.progress, new String[]{","}, false, 0);
                                        if (executeState.totalCount > 0 && parts.size() <= executeState.totalCount) {
                                            percentage = (parts.size() * 100) / executeState.totalCount;
                                            if (percentage == 0) {
                                                percentage = 1;
                                            }
                                        }
                                    }
                                    // Stops at the first matching state; the dedupe above makes it
                                    // the only one.
                                    break;
                                }
                            }
                        } else {
                            for (Object element : uniqueJigsawStates) {
                                ExecuteState executeState = (ExecuteState) element;
                                if (Intrinsics.a(executeState.taskId, paintingTaskBrief.getId())) {
                                    throw new RuntimeException("Should not be here");
                                }
                            }
                        }
                        // Every brief is written, matched or not, so its jigsaw fields are cleared
                        // and any status from an earlier pass is replaced.
                        paintingTaskBrief.setJigsawPiecesResId(0);
                        paintingTaskBrief.setJigsawIsRotate(false);
                        paintingTaskBrief.setJigsawIsLandscape(false);
                        paintingTaskBrief.setExecuteStatus(executeStatus);
                        paintingTaskBrief.setLastUpdateTime(lastUpdateTime);
                        paintingTaskBrief.setPercentage(percentage);
                    }
                }
            }
            puzzleEventViewModel.info = puzzleEventResponse.getPuzzleEventInfo();
            PuzzleEventInfo puzzleEventInfo = puzzleEventResponse.getPuzzleEventInfo();
            if (puzzleEventInfo != null) {
                str = puzzleEventInfo.getId();
            }
            // The event is cached by id only on first sight: init runs just before the first
            // insert. A later response with the same id leaves the cached object untouched, though
            // its briefs were still updated above.
            if (puzzleEventInfo != null && str != null) {
                PuzzleEventInfo.Companion companion = PuzzleEventInfo.Companion;
                if (!companion.getPuzzleInfoMap().containsKey(str)) {
                    Map<String, PuzzleEventInfo> puzzleInfoMap = companion.getPuzzleInfoMap();
                    puzzleEventInfo.init();
                    puzzleInfoMap.put(str, puzzleEventInfo);
                }
            }
            // The response itself is emitted, with its briefs already updated in place.
            emitter.onSuccess(puzzleEventResponse);
        }
    }

    /**
     * Non-zero kinds copy the task's animated GIF and kind 0 sets a wallpaper. Exceptions such as
     * IOException from either leave subscribe, and RxJava's create path reports them through
     * onError.
     */
    @Override
    public void subscribe(CompletableEmitter callback) throws IOException {
        if (this.kind != 0) {
            TaskDetailDialog taskDetailDialogFragment = (TaskDetailDialog) this.obj1;
            FragmentActivity fragmentActivity = (FragmentActivity) this.obj2;
            Intrinsics.f(taskDetailDialogFragment, "this$0");
            Intrinsics.f(fragmentActivity, "$parentActivity");
            System.currentTimeMillis();
            PaintingTask paintingTask = taskDetailDialogFragment.task;
            if (paintingTask != null) {
                // Both the source path and the copy's name come from the task id: task id abc
                // lands as abc.gif in the public Downloads directory.
                String animGif = PaintingTask.Companion.getAnimGif(fragmentActivity, paintingTask.getId());
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                FileUtils.copyFile(new File(animGif), new File(externalStoragePublicDirectory, paintingTask.getId() + ".gif"));
                System.currentTimeMillis();
                callback.onComplete();
                return;
            }
            return;
        }
        // Kind 0: obj1 supplies the context for WallpaperManager and obj2 is the bitmap;
        // onComplete follows only if setBitmap returns normally.
        TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.obj1;
        Bitmap bitmap = (Bitmap) this.obj2;
        WallpaperManager.getInstance(taskFinishedWithRecommendListActivity).setBitmap(bitmap);
        callback.onComplete();
    }
}
