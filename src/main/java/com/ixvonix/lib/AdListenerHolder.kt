/*
 * Keeps process-wide caches of LiveData-backed loaders for painting tasks, task lists, events,
 * badges, similar items, rankings and banners, and ties them together. Lookup methods build a
 * loader for a key on first request and return the same LiveData afterwards. loadPaintingTask
 * deletes a task's cached resource in the background. On success it asks the cached list, event
 * and badge loaders and the repositories to reload, so list screens pick up the change. loadingIds
 * refuses a second load of the same id while one is running. findBriefById searches the loaders'
 * current values in a fixed order to seed a new PaintingTaskResource. The maps are plain
 * LinkedHashMaps with no locking; loadPaintingTask and refreshBanners are marked @MainThread and
 * countMatchingTasks @WorkerThread.
 */
package com.ixvonix.lib

import android.app.Application
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import io.reactivex.SingleObserver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.common.domain.entities.BannerInfoList
import com.norsalix.art.model.Badge
import com.norsalix.art.model.EventType
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Objects
import kotlin.random.Random

/**
 * All state and behaviour live in the companion object, so they are shared by the whole process.
 */
class AdListenerHolder {
    /**
     * Receives the Boolean outcome that loadPaintingTask reports through its callback.
     */
    interface AdFinishListener {
        fun onResult(result: Boolean)
    }

    /**
     * Lazy fields are built on the first read of value; methods that must not create a repository
     * check isInitialized first.
     */
    companion object ResourceFacade {
        /**
         * Search and recommendation use separate SearchResultRepository instances. findBriefById
         * reads both, and loadPaintingTask refreshes both through their getters, which creates
         * them if needed.
         */
        @JvmField
        val searchRepository: Lazy<SearchResultRepository> = lazy { SearchResultRepository() }
        @JvmField
        val recommendRepository: Lazy<SearchResultRepository> = lazy { SearchResultRepository() }
        /**
         * The four TaskBriefListRepository instances differ only by constructor argument, and none
         * exists until its getter reads value.
         */
        @JvmField
        val taskListRepository: Lazy<TaskBriefListRepository> = lazy { TaskBriefListRepository(0) }
        @JvmField
        val badgeRepository: Lazy<TaskBriefListRepository> = lazy { TaskBriefListRepository(1) }
        @JvmField
        val similarRepository: Lazy<TaskBriefListRepository> = lazy { TaskBriefListRepository(2) }
        @JvmField
        val resourceStatusRepository: Lazy<TaskBriefListRepository> = lazy { TaskBriefListRepository(3) }

        fun getSearchResultRepository() = searchRepository.value
        fun getRecommendRepository() = recommendRepository.value
        fun getTaskListRepository() = taskListRepository.value
        fun getBadgeRepository() = badgeRepository.value
        fun getSimilarRepository() = similarRepository.value
        fun getResourceStatusRepository() = resourceStatusRepository.value

        /**
         * Refreshes only the repositories that have already been created, so clearing never builds
         * one nobody asked for. The search and recommendation repositories are not touched.
         */
        fun clearRepositories() {
            if (similarRepository.isInitialized()) {
                similarRepository.value.refresh()
            }
            if (taskListRepository.isInitialized()) {
                taskListRepository.value.refresh()
            }
            if (badgeRepository.isInitialized()) {
                badgeRepository.value.refresh()
            }
            if (resourceStatusRepository.isInitialized()) {
                resourceStatusRepository.value.refresh()
            }
        }

        /**
         * Applies the same isInitialized guard as clearRepositories, but to the resource-status
         * repository alone.
         */
        fun clearResourceStatus() {
            if (resourceStatusRepository.isInitialized()) {
                resourceStatusRepository.value.refresh()
            }
        }

        /**
         * findBriefInPagedLists only reads these repositories if they exist, while
         * refreshPagedRepositories creates them.
         */
        @JvmField
        val pagedRepositoryA: Lazy<PagedTaskRepository> =
            lazy { PagedTaskRepository(0) }
        @JvmField
        val pagedRepositoryB: Lazy<PagedTaskRepository> =
            lazy { PagedTaskRepository(1) }

        fun getPagedRepositoryA() = pagedRepositoryA.value
        fun getPagedRepositoryB() = pagedRepositoryB.value

        @JvmField
        val moduleListRepository: Lazy<ModuleRepository> = lazy { ModuleRepository() }
        fun getModuleListRepository() = moduleListRepository.value

        /**
         * Built eagerly together with the companion, unlike the Lazy repositories around it.
         */
        @JvmField
        val rankingCache = RankingCache()
        @JvmField
        val cardRepository: Lazy<ListViewModel> = lazy { ListViewModel() }
        /**
         * In these key-to-loader maps, insertion order is the order in which findBriefById
         * searches them and loadPaintingTask's success path reloads them.
         */
        @JvmField
        var cardEventCaches = LinkedHashMap<String, CardEventLoader>()

        @JvmField
        val puzzleEventRepository: Lazy<PuzzleEventRepository> = lazy { PuzzleEventRepository() }
        @JvmField
        val cardEventRepository: Lazy<CardEventRepository> = lazy {
            CardEventRepository(
                EventType.CARD.type
            )
        }
        @JvmField
        var puzzleEventCaches = LinkedHashMap<String, PuzzleEventViewModel>()

        @JvmField
        var badgeEventCaches = LinkedHashMap<String, EventLiveDataHolder>()
        @JvmField
        val eventInfoRepository: Lazy<EventInfoRepository> = lazy { EventInfoRepository() }

        @JvmField
        var badgeCaches = LinkedHashMap<String, BadgeLoader>()
        @JvmField
        val taskListCaches = LinkedHashMap<String, DailyTaskListRepository>()

        /**
         * Holds one PaintingTaskResource per task id, added by getPaintingTaskLiveData and
         * preloadPaintingTask. loadPaintingTask removes an entry only when it is called with
         * refresh.
         */
        @JvmField
        var paintingTasks: LinkedHashMap<String, PaintingTaskResource> = LinkedHashMap()
        @JvmField
        val pagedListCaches = LinkedHashMap<String, PaintingTaskPager>()
        @JvmField
        val taskCaches = LinkedHashMap<Any, Any>()
        @JvmField
        val moduleContentCaches = LinkedHashMap<String, ModuleContentLoader>()

        @JvmField
        val moduleEventCaches = LinkedHashMap<String, ModuleEventLoader>()
        @JvmField
        val recTaskCaches = LinkedHashMap<String, RecTaskListLoader>()
        /**
         * Holds the ids with a loadPaintingTask run in flight. A contained id makes
         * loadPaintingTask return false at once, and the callbacks here remove the id when a
         * result arrives.
         */
        @JvmField
        val loadingIds: LoadingTaskSet = LoadingTaskSet(4)

        /**
         * Keyed by Int, unlike the String-keyed loader maps.
         */
        @JvmField
        val similarResourceCaches = LinkedHashMap<Int, SimilarListResource>()
        @JvmField
        val helperCaches = LinkedHashMap<Any, Any>()

        /**
         * Refreshed by loadPaintingTask through the static DailyItemListViewModel.refresh, and
         * only once it has been created.
         */
        @JvmField
        val resourceRepository: Lazy<DailyItemListViewModel> = lazy {
            DailyItemListViewModel()
        }
        fun getResourceRepository() = resourceRepository.value

        @JvmField
        val lock = LinkedHashMap<Any, Any>()

        /**
         * Counts the done execute states that belong to the task ids stored for taskListKey. For
         * each id in the row's list it adds the number of done states with that taskId, so
         * duplicates on either side count more than once. Example: ids [a, b] against done states
         * for [a, a, c] give 2 + 0 = 2. No row, or an empty id list, gives 0. The database query
         * blocks.
         */
        @WorkerThread
        fun countMatchingTasks(taskListKey: String): Int {
            // Reads the module theme info row for this key inside its own transaction
            val dao = PaintingDataBaseHolder.getInstance().getSessionDao() as ModuleThemeDao_Impl
            val query = RoomSQLiteQuery.acquire("SELECT * FROM module_theme_info WHERE id = ?", 1)
            query.bindString(1, taskListKey)
            // Throws if called inside a suspending Room transaction, which keeps this blocking
            // read out of coroutine transactions.
            dao.database.assertNotSuspendingTransaction()
            dao.database.beginTransaction()
            var moduleList: ModuleThemeInfo? = null
            try {
                val cursor = query(dao.database, query, false, null)
                try {
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val taskIdListIndex = getColumnIndexOrThrow(cursor, "task_id_list")
                    if (cursor.moveToFirst()) {
                        val id = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                        val taskIdList =
                            if (cursor.isNull(taskIdListIndex)) null else cursor.getString(taskIdListIndex)
                        // Null columns become empty strings, so a matching row always yields a
                        // ModuleThemeInfo.
                        moduleList = ModuleThemeInfo(id ?: "", taskIdList ?: "")
                    }
                    // The transaction is marked successful even when no row matched. The cursor is
                    // closed and the query released before endTransaction runs in the outer
                    // finally.
                    dao.database.setTransactionSuccessful()
                } finally {
                    cursor.close()
                    query.release()
                }
            } finally {
                dao.database.endTransaction()
            }
            var count = 0
            if (moduleList != null) {
                val idList = moduleList.taskIds
                if (idList.isNotEmpty()) {
                    // All done states are fetched once and reduced to task ids before the loop,
                    // instead of one lookup per id.
                    val completedStates = BadgeInfoRepository.getExecuteStates(ExecuteStatus.Done)
                    val completedIdList = completedStates.map { it.taskId }

                    for (id in idList) {
                        count += completedIdList.count { it == id }
                    }
                }
            }
            return count
        }

        /**
         * Returns the LiveData of the DailyTaskListRepository cached for this key, creating and
         * caching one on first request. Repeated calls with the same key share one repository,
         * which loadPaintingTask later reloads and findBriefById searches.
         */
        fun getTaskListLiveData(taskListKey: String): MutableLiveData<Resource<PaintingTaskBriefList>> {
            var repository = taskListCaches[taskListKey]
            return if (repository != null) {
                repository.taskListState
            } else {
                repository = DailyTaskListRepository(taskListKey)
                taskListCaches[taskListKey] = repository
                repository.taskListState
            }
        }

        /**
         * On a cache hit, loadCache, forceRefresh, scroll and callback are ignored. Only the first
         * call for a key decides how its PaintingTaskPager is built.
         */
        fun getTaskListPagedLiveData(
            taskListKey: String,
            loadCache: Boolean,
            forceRefresh: Boolean,
            scroll: Boolean,
            callback: ResourceViewModel?
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> {
            var repository = pagedListCaches[taskListKey]
            if (repository != null) {
                return repository.state
            }
            repository = PaintingTaskPager(taskListKey, loadCache, forceRefresh, scroll, callback)
            pagedListCaches[taskListKey] = repository
            return repository.state
        }

        /**
         * Deletes the cached data of taskId in the background, then reloads the lists that may
         * show it. Returns false when a load for the id is already running, or when no
         * PaintingTaskResource is cached. In that second case it only resets the task's stored
         * state and reports through callback. Returns true once a delete has started or, for an
         * empty taskId, once the reload has run synchronously. With refresh, the cached resource
         * is released and dropped after the result.
         */
        @MainThread
        fun loadPaintingTask(
            taskId: String,
            refresh: Boolean,
            loadCache: Boolean,
            callback: AdFinishListener?
        ): Boolean {
            val uuid = taskId
            if (loadingIds.contains(uuid)) {
                return false
            }
            val existing = paintingTasks[uuid]
            // The id is marked before either branch starts work, so a second call made during the
            // background step returns false.
            loadingIds.add(uuid)
            existing ?: let {
                t44(
                    n44(v44<Boolean> { emitter ->
                        BadgeInfoRepository.resetTask(uuid)
                        // loadCache chooses between clearing the stored resource and only marking
                        // its status None.
                        if (loadCache) {
                            BadgeInfoRepository.clearTaskResource(uuid)
                        } else {
                            BadgeInfoRepository.setResourceStatus(uuid, ResourceStatus.None)
                        }
                        (emitter as n44.a<Boolean>).b(false)
                    }).c(jv3.c),
                    a8.a()
                ).a(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: vr0) {
                    }

                    // On both outcomes the id is released before the callback runs, so the
                    // callback may start a new load for the same id.
                    override fun onError(e: Throwable) {
                        e.message
                        loadingIds.remove(uuid)
                        callback?.onResult(false)
                    }

                    override fun onSuccess(t: Boolean) {
                        loadingIds.remove(uuid)
                        callback?.onResult(t)
                    }
                })
                return false
            }
            // Serves as the shared completion for the delete path and the empty-taskId path.
            val loadObserver = object : LoadCallback<Boolean> {
                override fun onFailure(error: Throwable) {
                    // On failure nothing is reloaded. With refresh, the resource is released and
                    // dropped, so the next getPaintingTaskLiveData builds a new one.
                    callback?.onResult(false)
                    loadingIds.remove(uuid)
                    if (refresh) {
                        existing.release()
                        paintingTasks.remove(uuid)
                    }
                }

                override fun onSuccess(result: Boolean) {
                    // The callback runs before any reload. The id stays in loadingIds until every
                    // reload below has been started, so a load for the same id requested from
                    // inside the callback is refused.
                    callback?.onResult(result)
                    //refresh others
                    //refresh paged list
                    pagedListCaches.forEach {
                        it.value.refresh(false)
                    }

                    recTaskCaches.forEach {
                        it.value.load()
                    }
                    similarResourceCaches.forEach {
                        it.value.refreshSimilarList(true)
                    }
                    taskListCaches.forEach {
                        it.value.loadTaskList(false)
                    }

                    moduleContentCaches.forEach {
                        it.value.loadContent(false)
                    }
                    moduleEventCaches.forEach {
                        it.value.load(true)
                    }
                    cardEventCaches.forEach {
                        it.value.load(true)
                    }
                    puzzleEventCaches.forEach {
                        it.value.loadPuzzleEvent(true)
                    }
                    badgeEventCaches.forEach {
                        it.value.load(true)
                    }

                    badgeCaches.forEach {
                        it.value.refresh(true)
                    }
                    // Repositories behind Lazy are refreshed only if they already exist, so this
                    // part builds none of them.
                    if (taskListRepository.isInitialized()) {
                        getTaskListRepository().refresh()
                    }
                    if (badgeRepository.isInitialized()) {
                        getBadgeRepository().refresh()
                    }
                    if (similarRepository.isInitialized()) {
                        getSimilarRepository().refresh()
                    }
                    if (resourceStatusRepository.isInitialized()) {
                        getResourceStatusRepository().refresh()
                    }
                    if (resourceRepository.isInitialized()) {
                        DailyItemListViewModel.refresh(getResourceRepository(), false, 3)
                    }
                    if (pagedRepositoryA.isInitialized()) {
                        getPagedRepositoryA().refresh()
                    }
                    if (pagedRepositoryB.isInitialized()) {
                        getPagedRepositoryB().refresh()
                    }

                    moduleContentCaches.forEach {
                        it.value.loadContent(true)
                    }
                    if (moduleListRepository.isInitialized()) {
                        getModuleListRepository().loadModules(true)
                    }

                    // The ranking is reloaded only when it contains the finished id.
                    if (rankingCache.contains(uuid)) {
                        rankingCache.load("", true)
                    }
                    // Unlike the guarded repositories above, these getters read Lazy.value, so
                    // they create both search repositories if they do not exist yet.
                    getSearchResultRepository()
                        .refresh()
                    getRecommendRepository()
                        .refresh()

                    // The resource is dropped only after every loader has been told to reload.
                    if (refresh) {
                        existing.release()
                        paintingTasks.remove(uuid)
                    }
                    loadingIds.remove(uuid)
                }
            }

            // An empty taskId skips the delete. loadObserver.onSuccess runs at once with false,
            // which performs the full reload and releases the id.
            if (TextUtils.isEmpty(existing.taskId)) {
                loadObserver.onSuccess(false)
                return true
            }
            // Disposes any prepare work still active on the resource before the delete starts.
            existing.prepareDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            // The value from before LOADING is kept and passed to ResourceDeleteObserver together
            // with loadObserver, which receives the outcome.
            val currentData = existing.taskLiveData.value
            existing.taskLiveData.value = Resource(LoadState.LOADING, null, null)
            t44(
                n44(
                    ResourceDeleteObservable(
                        existing,
                        loadCache
                    )
                ).c(jv3.c),
                a8.a()
            ).a(
                ResourceDeleteObserver(
                    existing,
                    currentData,
                    loadObserver
                )
            )
            return true
        }

        /**
         * Reloads the cached resource for id, and does nothing when none is cached. Progress is
         * set to 90 before the check. An empty taskId ends in ERROR with a sampled non-fatal
         * report instead of a load.
         */
        fun reloadPaintingTask(id: String) {
            val existing = paintingTasks[id] ?: return
            existing.postProgress(90)
            if (TextUtils.isEmpty(existing.taskId)) {
                existing.taskLiveData.value = Resource(
                    LoadState.ERROR, null,
                    "Invalid data"
                )
                val ex = RuntimeException("Invalid data ${existing.taskId}")
                val manager = FirebaseRemoteConfigManager.getInstance()
                // The ratio is read from remote config with its default passed along, and a value
                // of zero or below counts as 100. Example: ratio 30 reports when nextInt gives
                // 0..29, so about 30 cases in 100. Ratio 0 becomes 100, which exceeds every value
                // from 0 to 99, so every case is reported.
                val defaultRatio = manager.defaults["non_fatal_report_ratio"] as Long
                val ratio = manager.getLong(defaultRatio, "non_fatal_report_ratio")
                // Only a sampled share of non-fatal errors is reported
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
                return
            }
            // An earlier load that is still active is disposed before the new one starts.
            existing.loadDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            existing.taskLiveData.value = Resource(LoadState.LOADING, null, null)
            t44(
                n44(
                    ResourceLoadObservable(
                        existing
                    )
                ).c(jv3.c),
                a8.a()
            ).a(
                ResourceLoadObserver(
                    existing
                )
            )
        }

        /**
         * Returns the cached resource's LiveData after calling prepareResource on it. Otherwise it
         * creates and caches a new resource seeded with the brief from findBriefById, which may be
         * null. Only the cached path calls prepareResource here.
         */
        fun getPaintingTaskLiveData(appContext: Application, id: String): MutableLiveData<Resource<PaintingTask>> {
            val existing = paintingTasks[id]
            Objects.toString(existing)
            if (existing != null) {
                existing.prepareResource()
                return existing.taskLiveData
            }
            val brief = findBriefById(id)
            val res = PaintingTaskResource(
                appContext,
                id, brief
            )
            paintingTasks[id] = res

            return res.taskLiveData
        }

        /**
         * Returns the first brief with this id from the loaders' current LiveData values, in the
         * numbered order below. When two lists hold the same id, the earlier source wins. A source
         * with no value yet is skipped. The search ends in findBriefInPagedLists, and null means
         * no loaded list holds the id.
         */
        fun findBriefById(id: String): PaintingTaskBrief? {
            // 1. SearchResultRepository
            getSearchResultRepository().searchResultLiveData.value?.data?.let { searchResult ->
                searchResult.searchList.forEach { if (it.id == id) return it }
                searchResult.recList.forEach { if (it.id == id) return it }
            }

            // 2. RecommendRepository
            getRecommendRepository().searchResultLiveData.value?.data?.let { recResult ->
                recResult.searchList.forEach { if (it.id == id) return it }
                recResult.recList.forEach { if (it.id == id) return it }
            }

            // 3. TaskListRepository
            if (taskListRepository.isInitialized()) {
                getTaskListRepository().state.value?.data?.fullList?.forEach {
                    if (it.id == id) return it
                }
            }

            // 4. PagedListRepositories
            pagedListCaches.forEach { (_, loader) ->
                loader.state.value?.data?.forEach { if (it.id == id) return it }
            }

            // 5. EventRepositories (Card, Puzzle, Badge)
            cardEventCaches.forEach { (_, loader) ->
                loader.liveData.value?.data?.resList?.forEach { if (it.id == id) return it }
            }
            puzzleEventCaches.forEach { (_, loader) ->
                loader.eventLiveData.value?.data?.resList?.forEach { if (it.id == id) return it }
            }
            badgeEventCaches.forEach { (_, loader) ->
                loader.liveData.value?.data?.resList?.forEach { if (it.id == id) return it }
            }

            // 6. BadgeRepositories
            badgeCaches.forEach { (_, loader) ->
                loader.badgeLiveData.value?.data?.resList?.forEach { if (it.id == id) return it }
            }

            // 7. TaskListCaches
            taskListCaches.forEach { (_, repo) ->
                repo.taskListState.value?.data?.fullList?.forEach { if (it.id == id) return it }
            }

            // 8. ModuleListRepository
            if (moduleListRepository.isInitialized()) {
                getModuleListRepository().resultLiveData.value?.data?.modulesList?.forEach { module ->
                    module.items.forEach { if (it.id == id) return it }
                }
            }

            // 9. ModuleContentRepositories
            moduleContentCaches.forEach { (_, loader) ->
                loader.contentState.value?.data?.items?.forEach { if (it.id == id) return it }
            }

            // 10. ModuleEventRepositories
            moduleEventCaches.forEach { (_, loader) ->
                loader.state.value?.data?.groupList?.forEach { group ->
                    group.coloringList.forEach { if (it.id == id) return it }
                }
            }

            // 11. RecTaskCaches
            recTaskCaches.forEach { (_, repo) ->
                repo.liveData.value?.data?.fullList?.forEach { if (it.id == id) return it }
            }

            // 12. SimilarityRepositories
            similarResourceCaches.forEach { (_, loader) ->
                loader.resultLiveData.value?.data?.list?.forEach { if (it.id == id) return it }
            }

            // 13. Ranking
            rankingCache.rankingLists[rankingCache.currentKey]?.resources?.forEach { if (it.id == id) return it }

            // Of the ranking lists, only the one under currentKey was searched above. The paged
            // repositories come last, and only if they exist.
            return findBriefInPagedLists(id)
        }

            // paged lists
            fun findBriefInPagedLists(id: String): PaintingTaskBrief? {
            // 优先检查已加载的PagedList数据
            if (pagedRepositoryA.isInitialized()) {
                // A repository is scanned only while its state is SUCCESS, so data kept during
                // LOADING or ERROR is not searched. The isInitialized checks keep this lookup from
                // creating either repository.
                val repoA = getPagedRepositoryA()
                if (repoA.liveData.value?.status == LoadState.SUCCESS) {
                    val pagedList = repoA.liveData.value?.data
                    if (pagedList != null) {
                        for (brief in pagedList) {
                            if (brief.id == id) {
                                return brief
                            }
                        }
                    }
                }
            }

            if (pagedRepositoryB.isInitialized()) {
                val repoB = getPagedRepositoryB()
                if (repoB.liveData.value?.status == LoadState.SUCCESS) {
                    val pagedList = repoB.liveData.value?.data
                    if (pagedList != null) {
                        for (brief in pagedList) {
                            if (brief.id == id) {
                                return brief
                            }
                        }
                    }
                }
            }

            return null
        }

        /**
         * Creates and caches a PaintingTaskResource for id if none exists, without calling
         * prepareResource or touching any LiveData. A later getPaintingTaskLiveData then takes the
         * cached path.
         */
        fun preloadPaintingTask(app: Application, id: String) {
            val existing = paintingTasks[id]
            existing ?: let {
                val brief = findBriefById(id)
                paintingTasks[id] = PaintingTaskResource(
                    app,
                    id, brief
                )
            }
        }

        /**
         * Wraps the module id and items in a ModuleContentSubmitTask and starts it with a
         * ModuleContentSubmitObserver, following the same pattern as refreshTaskList. Nothing is
         * returned to the caller.
         */
        fun submitModuleContent(moduleId: String, resources: ArrayList<*>) {
            val submission = ModuleContentSubmitTask(moduleId, resources)
            n50(k50(submission).j0(jv3.c), a8.a())
                .h0(ModuleContentSubmitObserver())
        }

        /**
         * The getters here create the two paged repositories if they are missing, then refresh
         * both with the same forceRefresh value.
         */
        fun refreshPagedRepositories(refresh: Boolean) {
            getPagedRepositoryA().refresh(forceRefresh = refresh)
            getPagedRepositoryB().refresh(forceRefresh = refresh)
        }

        /**
         * Passes true to every cached PaintingTaskPager, where loadPaintingTask's success path
         * passes false.
         */
        fun refreshAllPagedLists() {
            pagedListCaches.forEach {
                it.value.refresh(true)
            }
        }

        /**
         * Works as cache-or-create like getTaskListLiveData, keyed by an Int id in
         * similarResourceCaches.
         */
        fun getSimilarResultLiveData(id: Int): MutableLiveData<Resource<SimilarResource>> {
            var repository = similarResourceCaches[id]
            return if (repository != null) {
                repository.resultLiveData
            } else {
                repository = SimilarListResource(id)
                similarResourceCaches[id] = repository
                repository.resultLiveData
            }
        }

        /**
         * Packs its arguments into a TaskListRefreshTask and starts it with a
         * TaskListRefreshObserver. Here forceRefresh is an Int, unlike the Boolean of
         * getTaskListPagedLiveData.
         */
        fun refreshTaskList(
            taskId: String,
            taskListKey: String,
            loadCache: Boolean,
            forceRefresh: Int,
            scroll: Boolean
        ) {
            val task = TaskListRefreshTask(
                taskId,
                taskListKey,
                loadCache,
                forceRefresh,
                scroll
            )
            n50(k50(task).j0(jv3.c), a8.a())
                .h0(TaskListRefreshObserver())
        }

        /** The home tab's banners, as the server last sent them. */
        @JvmField
        val bannerList = MutableLiveData<Resource<BannerInfoList>>()

        /**
         * Asks the server for the banners again: always when [force], else only while none have
         * arrived. A failure keeps the banners already shown.
         */
        @MainThread
        fun refreshBanners(force: Boolean) {
            val current = bannerList.value
            // A request already in flight wins over force. LOADING with force true returns here,
            // and SUCCESS with force false returns. No value yet, or ERROR, always goes on to a
            // request.
            if (current?.isLoading() == true || (!force && current?.isSuccess() == true)) return
            // The old data stays inside the LOADING value, so it remains readable while the
            // request runs.
            bannerList.value = Resource(LoadState.LOADING, current?.data, null)
            RequestManager.api.getBannerList().enqueue(object : retrofit2.Callback<ResultData<BannerInfoList>> {
                override fun onResponse(call: retrofit2.Call<ResultData<BannerInfoList>>, response: retrofit2.Response<ResultData<BannerInfoList>>) {
                    // A missing body or null data counts as an error. The error carries the HTTP
                    // message and the data from before the request.
                    val list = response.body()?.data
                    bannerList.value = if (list != null) Resource(LoadState.SUCCESS, list, null)
                    else Resource(LoadState.ERROR, current?.data, response.message())
                }

                override fun onFailure(call: retrofit2.Call<ResultData<BannerInfoList>>, t: Throwable) {
                    bannerList.value = Resource(LoadState.ERROR, current?.data, t.message)
                }
            })
        }

        /**
         * Works as cache-or-create by badgeId. The loader stays in badgeCaches, where
         * loadPaintingTask refreshes it and findBriefById searches it.
         */
        fun getBadgeLiveData(badgeId: String): MutableLiveData<Resource<Badge>> {
            var loader = badgeCaches[badgeId]
            if (loader != null) {
                return loader.badgeLiveData
            } else {
                loader = BadgeLoader(badgeId)
                badgeCaches[badgeId] = loader
                return loader.badgeLiveData
            }
        }


    }
}
