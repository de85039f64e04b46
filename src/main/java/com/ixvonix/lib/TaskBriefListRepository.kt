package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList

/**
 * One of the user's own picture lists, read from the device's database: 0 the pictures in
 * progress, 1 the finished ones, 2 the collected ones, 3 every picture with a stored state. The
 * newest first. refresh reads the list again off the main thread and publishes it in state.
 */
class TaskBriefListRepository(@JvmField val type: Int) {

    @JvmField
    val state = MutableLiveData<Resource<PaintingTaskBriefList>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        refresh()
    }

    fun refresh() {
        state.value = Resource(LoadState.LOADING, state.value?.data, null)
        Thread {
            val result = try {
                Resource(LoadState.SUCCESS, PaintingTaskBriefList(fullList = readList()), null)
            } catch (e: Exception) {
                Resource<PaintingTaskBriefList>(LoadState.ERROR, null, e.message)
            }
            mainHandler.post { state.value = result }
        }.start()
    }

    private fun readList(): List<PaintingTaskBrief> {
        val holder = PaintingDataBaseHolder.getInstance()
        val states = when (type) {
            0 -> holder.getRecordDao().getByStatus(ExecuteStatus.Processing.name)
            1 -> holder.getRecordDao().getByStatus(ExecuteStatus.Done.name)
            else -> holder.getRecordDao().getAll()
        }.associateBy { it.taskId }
        val ids = if (type == 2) holder.getColorDao().getCollectedIds() else states.keys.toList()
        return ids.mapNotNull { id ->
            BadgeInfoRepository.getTaskBrief(id)?.apply {
                val executeState = states[id]
                if (executeState != null) {
                    executeStatus = ExecuteStatus.valueOf(executeState.status)
                    lastUpdateTime = executeState.lastUpdateTime
                }
            }
        }.sortedByDescending { it.lastUpdateTime }
    }
}
