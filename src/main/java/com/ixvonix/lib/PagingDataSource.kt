/*
 * Provides a paged list of painting task briefs for one category from the server. It marks each
 * brief with its stored completion status, filters or reorders the list by category, and inserts
 * placeholder briefs (taskType 3) and one transfer brief (taskType 5). loadInitial refetches pages
 * 1 through keyHolder.key and merges them, so a rebuilt source restores the pages already loaded;
 * loadAfter writes each requested key back into keyHolder. Both loads use blocking execute calls
 * and share state through keyHolder, TaskListCache.taskTypes, recentListHolder and the loadState
 * LiveData. One category asks for Int.MAX_VALUE items and ends paging after its first page.
 */
package com.ixvonix.lib

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.database.entity.PushGift
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.TransferInfo
import com.norsalix.art.request.CommonApi
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import retrofit2.Call
import retrofit2.Response
import kotlin.random.Random

class PagingDataSource(val category: String,
                       val filterCompleted: Boolean,
                       val showGifts: Boolean,
                       val keyHolder: AtomicReference2,
                       val recentListHolder: ResourceViewModel?)
    : PageKeyedDataSource<Int, PaintingTaskBrief>() {

    /**
     * Set to LOADING when each load starts and to SUCCESS or ERROR when it ends; postValue is used
     * because loads run off the main thread.
     */
    val loadState = MutableLiveData<LoadState>()
    /**
     * When this is null, headPadding and padInterval are 0 and no placeholders are inserted.
     */
    val remoteConfig: FeedFlowConfig?
    val headPadding: Int
    /**
     * Distance between placeholder briefs; headPadding is how many real briefs come before the
     * first one.
     */
    val padInterval: Int

    init {
        // Takes the first non-null context from the three sources; the final `!!` throws if all of
        // them are null.
        val context: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application ?: PaintingApplication.instance!!
        remoteConfig = FeedFlowConfig.current(context)
        // Both padding values come from the same variant, primary or secondary, chosen by
        // FeedFlowConfig.usePrimary().
        headPadding = if (remoteConfig != null) (if (FeedFlowConfig.usePrimary()) remoteConfig.primary else remoteConfig.secondary).headPadding else 0
        padInterval = if (remoteConfig != null) (if (FeedFlowConfig.usePrimary()) remoteConfig.primary else remoteConfig.secondary).padInterval else 0
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PaintingTaskBrief>) {
        // Asking for Int.MAX_VALUE makes this category arrive as a single page, and that is why it
        // later passes a null next key.
        val size = if (category == "ZQIe6LhYEZ") { Int.MAX_VALUE } else { params.requestedLoadSize }
        loadState.postValue(LoadState.LOADING)
        try {
            val fullList: MutableList<PaintingTaskBrief> = ArrayList()
            // taskType and transfer keep the values from the last page that returned data.
            var taskType = 0
            var transfer = TransferInfo()
            // Replays every page already loaded; if keyHolder.key is below 1 the range is empty,
            // nothing is fetched and the empty-list error path runs.
            for (page in 1..keyHolder.key) {
                val call: Call<ResultData<PaintingTaskBriefList>> = fetchPage(page, size)
                val response: Response<ResultData<PaintingTaskBriefList>> = call.execute()
                if (response.isSuccessful) {
                    val resultData = response.body()
                    val paintingTaskBriefList = resultData?.data
                    // A page with no data is skipped, and the pages around it are still merged.
                    if (paintingTaskBriefList == null) {
                        continue
                    }
                    recentListHolder?.recentTasks?.postValue(paintingTaskBriefList.recentList)
                    taskType = paintingTaskBriefList.taskType
                    transfer.transferUrl = paintingTaskBriefList.transferUrl
                    transfer.transferImg = paintingTaskBriefList.transferImg
                    // Stored minus one, so a server value of 3 inserts the transfer brief at list
                    // index 2.
                    transfer.transferIndex = paintingTaskBriefList.transferIndex - 1
                    TaskListCache.taskTypes[category] = paintingTaskBriefList.taskType
                    fullList.addAll(paintingTaskBriefList.fullList)
                } else {
                    // A failed page adds nothing and raises no error; the loop moves on to the
                    // next page.
                    response.code()
                    response.errorBody()?.string()
                    response.message()
                }
            }
            // Reached when every page failed, had no data, or had only empty lists;
            // reportLoadError still gives the pager next key 2.
            if (fullList.isEmpty()) {
                reportLoadError(callback, Throwable("list is empty"))
                return
            }
            var resultList: List<PaintingTaskBrief> = applyFilters(fullList)
            // Padding needs a non-empty list, keyHolder.hasPadding, a taskType other than 1, the
            // feed switch, and a non-empty feedFlow.
            if (resultList.isNotEmpty() && keyHolder.hasPadding && taskType != 1) {
                val isPaddingEnable = FeedFlowSwitch.enabled && remoteConfig != null && !remoteConfig.feedFlow.isEmpty()

                resultList = if (isPaddingEnable && (padInterval > 0 || headPadding > 0)) {
                    val paddedList = resultList.toMutableList()
                    // For the empty-named category and this one, every placeholder moves one
                    // position later.
                    val offset = if (category == "" || category == "KmWcXonF4A") 1 else 0
                    if (padInterval > 0 && resultList.size > headPadding + padInterval) {
                        // Starts at the last interval slot and works downwards, so indices not yet
                        // used still point at the original positions. With size 20, headPadding 2,
                        // padInterval 5 and offset 0 the start is 18/5*5+2 = 17, and placeholders
                        // go in at 17, 12 and 7.
                        var padIndex = (resultList.size - headPadding) / padInterval * padInterval + headPadding + offset
                        // The offset can push the start past the end. With size 17, headPadding 2,
                        // padInterval 5 and offset 1 the start is 18, which is more than 17, so it
                        // drops to 13.
                        padIndex = if (padIndex > resultList.size) padIndex - padInterval else padIndex
                        while (padIndex > headPadding) {
                            paddedList.add(padIndex, PaintingTaskBrief(taskType = 3))
                            padIndex -= padInterval
                        }
                    }
                    if (headPadding > 0) {
                        // Clamped to the unpadded size, so for a short list the head placeholder
                        // is appended at the end.
                        val headIndex = if (headPadding + offset > resultList.size) resultList.size else headPadding + offset
                        paddedList.add(headIndex, PaintingTaskBrief(taskType = 3))
                    }
                    paddedList
                } else {
                    resultList
                }
            }
            // Inserted after padding, so transferIndex counts placeholders too; an index outside
            // 0..size makes add throw, and the catch below reports that as a load error.
            if (resultList.isNotEmpty() && transfer.isEnable) {
                val extraList = resultList.toMutableList()
                val index = transfer.transferIndex
                val transferBrief = PaintingTaskBrief(taskType = 5)
                transferBrief.transferImg = transfer.transferImg
                transferBrief.transferUrl = transfer.transferUrl
                extraList.add(index, transferBrief)
                resultList = extraList
            }

            // A null next key stops loadAfter for the single-page category; other categories
            // continue from the page after the replayed ones.
            if (category == "ZQIe6LhYEZ") {
                callback.onResult(resultList, 0, null)
            } else {
                callback.onResult(resultList, 0, keyHolder.key + 1)
            }
            loadState.postValue(LoadState.SUCCESS)
        } catch (throwable: Exception) {
            reportLoadError(callback, throwable)
        }
    }

    /**
     * Left empty because the list only grows forward from page 0.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
        // Saved before fetching, even if the fetch then fails, so a later loadInitial replays up
        // to this page.
        val rPage = params.key
        keyHolder.key = rPage
        val rSize = if (category == "ZQIe6LhYEZ") { Int.MAX_VALUE } else { params.requestedLoadSize }
        loadState.postValue(LoadState.LOADING)

        try {
            val call: Call<ResultData<PaintingTaskBriefList>> = fetchPage(rPage, rSize)
            val response: Response<ResultData<PaintingTaskBriefList>> = call.execute()
            if (response.isSuccessful) {
                val resultData = response.body()
                if (resultData == null) {
                    // 数据获取异常
                    callback.onResult(emptyList(), rPage + 1)
                    loadState.postValue(LoadState.ERROR)
                    return
                }

                val paintingTaskBriefList = resultData.data
                // Missing data counts as a successful empty page rather than an error.
                if (paintingTaskBriefList == null) {
                    // 没有数据
                    callback.onResult(emptyList(), rPage + 1)
                    loadState.postValue(LoadState.SUCCESS)
                    return
                }

                val taskType = paintingTaskBriefList.taskType
                TaskListCache.taskTypes[category] = paintingTaskBriefList.taskType

                // Unlike loadInitial, this path adds no head placeholder and no transfer brief.
                var brierList: List<PaintingTaskBrief> = applyFilters(paintingTaskBriefList.fullList)
                recentListHolder?.recentTasks?.postValue(paintingTaskBriefList.recentList)

                if (brierList.isNotEmpty() && keyHolder.hasPadding && taskType != 1) {
                    val isPaddingEnable = FeedFlowSwitch.enabled && remoteConfig != null && !remoteConfig.feedFlow.isEmpty()

                    // 填充假数据
                    if (isPaddingEnable && padInterval > 0) {
                        val paddedList = brierList.toMutableList()
                        val offset = if (category == "" || category == "KmWcXonF4A") 1 else 0
                        // Counts from the page size alone; headPadding is used only as a lower
                        // bound. With size 20, padInterval 5, headPadding 2 and offset 0,
                        // placeholders go at 20, 15, 10 and 5; with offset 1, 21 is too large, so
                        // they go at 16, 11 and 6.
                        val startIndex = brierList.size / padInterval * padInterval + offset
                        var index = if (startIndex > brierList.size) {
                            startIndex - padInterval
                        } else startIndex
                        // brierList now points at the same mutable list, so the inserts below
                        // change what is returned.
                        brierList = paddedList
                        while (index > headPadding) {
                            paddedList.add(index, PaintingTaskBrief(taskType = 3))
                            index -= padInterval
                        }
                    }
                }

                if (category == "ZQIe6LhYEZ") {
                    callback.onResult(brierList, null)
                } else {
                    callback.onResult(brierList, rPage + 1)
                }
                loadState.postValue(LoadState.SUCCESS)
            } else {
                response.message()
                callback.onResult(emptyList(), rPage + 1)
                loadState.postValue(LoadState.ERROR)
            }
        } catch (throwable: Exception) {
            // After an exception the single-page category stops paging, while the others may still
            // try the next page.
            if (category == "ZQIe6LhYEZ") {
                callback.onResult(emptyList(), null)
            } else {
                callback.onResult(emptyList(), rPage + 1)
            }
            loadState.postValue(LoadState.ERROR)
        }
    }

    /**
     * Hands the pager an empty first page with next key 2, which still allows loadAfter. It then
     * logs an analytics event with the category and a reason of at most 100 characters, and sets
     * ERROR.
     */
    fun reportLoadError(callback: LoadInitialCallback<Int, PaintingTaskBrief>, throwable: Throwable) {
        callback.onResult(emptyList(), 0, 2)
        val bundle = Bundle()
        bundle.putString("category", category)
        if (TextUtils.isEmpty(throwable.message)) {
            // With no message, the reason is the exception's class name, and the exception may
            // also be sent to Crashlytics.
            bundle.putString("reason", throwable.javaClass.canonicalName)

            fun reportNonFatalError(throwable: Throwable) {
                val remoteConfig = FirebaseRemoteConfigManager.getInstance()
                val defaultRatio = remoteConfig.defaults["non_fatal_report_ratio"] as Long
                val value = remoteConfig.getLong(defaultRatio, "non_fatal_report_ratio")
                // A value of 0 or less becomes 100. The exception is sent when ratio beats a draw
                // from 0 to 99, so ratio 30 sends it about 30% of the time and 100 or more sends
                // it every time.
                val ratio = (if (value <= 0L) 100L else value).toInt()
                if (ratio > Random.nextInt(0, 100)) {
                    val fireCrash = FirebaseCrashlytics.getInstance()
                    fireCrash.recordException(throwable)
                }
            }

            reportNonFatalError(throwable)
        } else {
            if (throwable.message!!.length > 100) {
                // The range 0..99 keeps the first 100 characters.
                bundle.putString("reason", throwable.message?.substring(range = 0..99))
            } else {
                bundle.putString("reason", throwable.message)
            }
        }
        Analytics.logEvent(bundle, "ErrorMessage_NoData_onCreate")
        loadState.postValue(LoadState.ERROR)
    }

    fun fetchPage(rPage: Int, rSize: Int): Call<ResultData<PaintingTaskBriefList>> {
        return if (category == "AldNqOY7JM") {
            // Only this category reads RequestManager.api while holding the RequestManager lock;
            // both branches call the same endpoint.
            val api: CommonApi = synchronized(RequestManager) { RequestManager.api }
            api.taskListPage(category, rPage, rSize)
        } else {
            val api: CommonApi = RequestManager.api
            api.taskListPage(category, rPage, rSize)
        }
    }

    /**
     * First sets executeStatus on each brief in place, then applies the filter for its category,
     * and finally the optional gift filter.
     */
    fun applyFilters(list: List<PaintingTaskBrief>): List<PaintingTaskBrief> {
        var originList: List<PaintingTaskBrief> = list
        val executeStates: List<ExecuteState> = BadgeInfoRepository.getExecuteStates()
        // 判断是否已完成
        for (paintingTaskBrief in originList) {
            // Stays None when no stored state has this brief's id; valueOf throws for a status
            // string that matches no ExecuteStatus constant.
            var executeStatus: ExecuteStatus = ExecuteStatus.None
            for (executeState in executeStates) {
                if (!java.util.Objects.equals(executeState.taskId, paintingTaskBrief.id)
                ) {
                    continue
                }
                executeStatus = ExecuteStatus.valueOf(executeState.status)
                break
            }
            paintingTaskBrief.executeStatus = executeStatus
        }

        // 为 true 时过滤掉已完成的
        val isPrefShowCompleteInLibrary: Boolean = (filterCompleted && PrefsUtil.getCommonPrefs().contains("prefShowCompleteInLibrary")
                && !PrefsUtil.getCommonPrefs().getBoolean("prefShowCompleteInLibrary", false))
        // 只保留push过的，按push时间倒序
        if (category == "ra3KHGX2fm") {
            // Reads every push_gift_info row, newest updated_time first, inside a transaction. The
            // cursor and query are released in finally blocks, and the transaction is ended even
            // when reading fails.
            val pushGifts: MutableList<PushGift> = ArrayList<PushGift>()
            val progressDao = PaintingDataBaseHolder.getInstance().getProgressDao() as PushGiftDao_Impl
            val query = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM push_gift_info\n        ORDER BY updated_time DESC\n        ", 0)
            progressDao.database.assertNotSuspendingTransaction()
            progressDao.database.beginTransaction()
            val giftList: List<PushGift> = try {
                val cursor: Cursor = query(progressDao.database, query, false, null)
                try {
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val updatedTimeIndex = getColumnIndexOrThrow(cursor, "updated_time")
                    val queried: MutableList<PushGift> = ArrayList(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                        val updatedTime = cursor.getLong(updatedTimeIndex)
                        // A row with a null id makes `!!` throw, and that aborts the load.
                        queried.add(PushGift(id!!, updatedTime))
                    }
                    progressDao.database.setTransactionSuccessful()
                    queried
                } finally {
                    cursor.close()
                    query.release()
                }
            } finally {
                progressDao.database.endTransaction()
            }
            pushGifts.addAll(giftList)
            // LinkedHashMap keeps query order; if an id repeats, the later time replaces the
            // earlier one but keeps its original slot.
            val datas: MutableMap<String?, Long?> = LinkedHashMap()
            for (pushGift in pushGifts) {
                datas.put(pushGift.id, pushGift.updatedTime)
            }
            val newList: MutableList<PaintingTaskBrief> = ArrayList()
            for (paintingTaskBrief in originList) {
                val keySet = datas.keys
                // Only briefs that have a push record are kept, and they are then sorted by push
                // time, newest first.
                if (keySet.contains(paintingTaskBrief.id)) {
                    newList.add(paintingTaskBrief)
                }
            }
            originList = newList.sortedWith(PushGiftOrderComparator(datas))
        } else if (category == "ZQIe6LhYEZ") {
            // 未完成的排在完成的前面
            var newEnd: MutableList<PaintingTaskBrief>
            // isPrefShowCompleteInLibrary is true only when filterCompleted is set and the
            // preference exists and is false. In that case Done briefs are dropped; otherwise they
            // move to the end. For example, [A done, B, C done, D] becomes [B, D, A, C].
            if (isPrefShowCompleteInLibrary) {
                val newList: MutableList<PaintingTaskBrief> = mutableListOf()
                for (paintingTaskBrief in originList) {
                    if (paintingTaskBrief.executeStatus != ExecuteStatus.Done) {
                        newList.add(paintingTaskBrief)
                    }
                }
                newEnd = newList
            } else {
                val newFront: MutableList<PaintingTaskBrief> = mutableListOf()
                for (paintingTaskBrief in originList) {
                    if (paintingTaskBrief.executeStatus != ExecuteStatus.Done) {
                        newFront.add(paintingTaskBrief)
                    }
                }
                val newEnd2: MutableList<PaintingTaskBrief> = mutableListOf()
                newEnd2.addAll(newFront)
                val newBack: MutableList<PaintingTaskBrief> = mutableListOf()
                for (paintingTaskBrief in originList) {
                    if (paintingTaskBrief.executeStatus == ExecuteStatus.Done) {
                        newBack.add(paintingTaskBrief)
                    }
                }
                newEnd2.addAll(newBack)
                newEnd = newEnd2
            }
            originList = newEnd
        } else {
            // 过滤已完成
            if (isPrefShowCompleteInLibrary) {
                val newList: MutableList<PaintingTaskBrief> = mutableListOf()
                for (paintingTaskBrief in originList) {
                    if (paintingTaskBrief.executeStatus != ExecuteStatus.Done) {
                        newList.add(paintingTaskBrief)
                    }
                }
                originList = newList
            }
        }
        // 另外，喜欢和push也需要判断是否需要加入赠送
        if (showGifts) {
            // Applied on top of the category filter, so only briefs that are also gifts survive.
            return applyGiftFilter(originList)
        }
        return originList

    }

    /**
     * Keeps the briefs whose id matches any stored gift and orders them by the gift's updateTime,
     * newest first. GiftSortComparator affects only the map's insertion order, because the final
     * order comes from GiftOrderComparator. sortedWith is stable, so equal times keep their list
     * order.
     */
    private fun applyGiftFilter(list: List<PaintingTaskBrief>) : List<PaintingTaskBrief> {
        //把图鉴中的礼物添加进来
        val giftList: MutableList<Gift> = mutableListOf()
        giftList.addAll(PaintingDataBaseHolder.getInstance().getPaintingDao().queryAllGift())
        giftList.sortWith(GiftSortComparator())
        val giftMap: MutableMap<String?, Long?> = LinkedHashMap()
        for (gift in giftList) {
            giftMap.put(gift.id, gift.updateTime)
        }
        // 只保留礼物中的，按礼物时间倒序
        val giftTaskList: MutableList<PaintingTaskBrief> = mutableListOf()
        for (paintingTaskBrief in list) {
            if (giftMap.keys.contains(paintingTaskBrief.id)) {
                giftTaskList.add(paintingTaskBrief)
            }
        }
        return giftTaskList.sortedWith(GiftOrderComparator(giftMap))
    }
}
