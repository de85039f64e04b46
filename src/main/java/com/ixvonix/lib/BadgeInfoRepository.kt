package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import java.util.concurrent.Executors

/**
 * The pictures stored on the device: their briefs with the state of their downloaded content
 * (resource_status), how far each was painted (execute_state), the collected ones and the badges.
 * Calls that touch the database block; [load] and [dispatch] hand work to a background thread or
 * back to the main thread.
 */
object BadgeInfoRepository {
    @JvmField
    val instance: BadgeInfoRepository = this

    /** Answer of [load]: the ids of the collected pictures, on the main thread. */
    interface Callback {
        fun onSuccess(o: Any)
        fun onError(e: Throwable)
    }

    private val background = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    private val holder: PaintingDataBaseHolder
        get() = PaintingDataBaseHolder.getInstance()

    @JvmStatic
    fun getTaskBrief(taskId: String): PaintingTaskBrief? = holder.getColorDao().getResourceState(taskId)?.toBrief()

    @JvmStatic
    fun getResourceStatus(taskId: String): ResourceStatus {
        val status = holder.getColorDao().getResourceState(taskId)?.status ?: return ResourceStatus.None
        return ResourceStatus.values().firstOrNull { it.name == status } ?: ResourceStatus.None
    }

    /** Stores the brief with the state of its content; the row id, negative when it failed. */
    @JvmStatic
    fun saveBrief(brief: PaintingTaskBrief, status: ResourceStatus): Long =
        try {
            holder.getColorDao().insert(brief.toState(status.name))
        } catch (e: RuntimeException) {
            -1L
        }

    /** Stores the brief again, keeping the state of its content. */
    @JvmStatic
    fun updateBadge(brief: PaintingTaskBrief) {
        saveBrief(brief, getResourceStatus(brief.id))
    }

    @JvmStatic
    fun setResourceStatus(taskId: String, status: ResourceStatus) {
        holder.getColorDao().updateStatus(taskId, status.name)
    }

    /** Forgets the stored brief and its content state. */
    @JvmStatic
    fun clearTaskResource(taskId: String) {
        holder.getColorDao().deleteById(taskId)
    }

    /** Forgets how far the picture was painted. */
    @JvmStatic
    fun resetTask(taskId: String) {
        holder.getRecordDao().deleteById(taskId)
    }

    /** Forgets the picture: its brief, content state and painting. */
    @JvmStatic
    fun removeTask(taskId: String) {
        clearTaskResource(taskId)
        resetTask(taskId)
    }

    @JvmStatic
    fun getExecuteState(taskId: String): ExecuteState? = holder.getRecordDao().getById(taskId)

    @JvmStatic
    fun getExecuteStates(): List<ExecuteState> = holder.getRecordDao().getAll()

    @JvmStatic
    fun getExecuteStates(status: ExecuteStatus): List<ExecuteState> = holder.getRecordDao().getByStatus(status.name)

    @JvmStatic
    fun saveExecuteState(state: ExecuteState): Long = holder.getRecordDao().insert(state)

    /** The stored briefs of the pictures the user has painted in. */
    @JvmStatic
    fun getPaintingTaskBriefs(): List<PaintingTaskBrief> =
        getExecuteStates().mapNotNull { getTaskBrief(it.taskId) }

    @JvmStatic
    fun getBadge(id: String): Badge2? = holder.getRewardDao().getBadge(id)

    /** Stores the badge row in the background, replacing the earlier one of its id. */
    @JvmStatic
    fun saveBadge(badge: Badge2) {
        background.execute { holder.getRewardDao().insert(badge) }
    }

    /** The stored badge [id], read in the background. */
    @JvmStatic
    fun getBadgeInfo(id: String): LiveData<Badge2?> {
        val data = MutableLiveData<Badge2?>()
        background.execute { data.postValue(getBadge(id)) }
        return data
    }

    /** Every stored badge, the most recently opened first, read in the background. */
    @JvmStatic
    fun getBadgeInfoList(): LiveData<List<Badge2>> {
        val data = MutableLiveData<List<Badge2>>()
        background.execute {
            val ids = ArrayList<String>()
            PaintingDataBase.instance.query(SimpleSQLiteQuery("SELECT id FROM badge_info ORDER BY opened_at DESC")).use { cursor ->
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0))
                }
            }
            data.postValue(ids.mapNotNull { getBadge(it) })
        }
        return data
    }

    /** Reads the ids of the collected pictures in the background and answers on the main thread. */
    @JvmStatic
    fun load(callback: Callback) {
        background.execute {
            try {
                val ids = LinkedHashSet<String>()
                PaintingDataBase.instance.query(SimpleSQLiteQuery("SELECT id FROM resource_status WHERE is_collect = ?", arrayOf<Any>(1))).use { cursor ->
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0))
                    }
                }
                main.post { callback.onSuccess(ids) }
            } catch (e: RuntimeException) {
                main.post { callback.onError(e) }
            }
        }
    }

    /** Runs [task] on the main thread, or in the background when [onMain] is false. */
    @JvmStatic
    fun dispatch(onMain: Boolean, task: Runnable) {
        if (onMain) main.post(task) else background.execute(task)
    }

    private fun ResourceState.toBrief(): PaintingTaskBrief = PaintingTaskBrief(
        id = id, title = title, preview = preview, previewClean = previewClean, previewSquare = previewSquare,
        previewFinish = previewFinish, finish = finish, url = url, isCollect = isCollect ?: 0,
        collectTime = collectTime ?: 0L, subScript = subScript, subNew = subNew, taskType = taskType,
        previewAnimation = previewAnimation, showGray = showGray, diamondPrice = unitPrice, music = music,
        createdAt = createdAt, likes = likes, ugcReported = ugcReported, ugcLiked = ugcLiked, ugcOwn = ugcOwn,
        isBlind = blind, animUrl = animUrl, designerName = designerName
    )

    private fun PaintingTaskBrief.toState(status: String): ResourceState = ResourceState(
        id = id, title = title, preview = preview, previewClean = previewClean, previewSquare = previewSquare,
        previewFinish = previewFinish, finish = finish, url = url, status = status, parentThemeId = themeKey,
        isCollect = isCollect, collectTime = collectTime, subScript = subScript, subNew = subNew, taskType = taskType,
        previewAnimation = previewAnimation, showGray = showGray, unitPrice = diamondPrice, music = music,
        removeWatermark = false, createdAt = createdAt, likes = likes, owner = null, ugcReported = ugcReported,
        ugcLiked = ugcLiked, ugcOwn = ugcOwn, blind = isBlind, animUrl = animUrl, designerName = designerName
    )
}
