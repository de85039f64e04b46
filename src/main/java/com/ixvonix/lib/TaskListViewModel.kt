package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.RecTaskBriefList

/**
 * One picture list of a screen: the list [taskListKey] from the server ([taskList]), or, for the
 * My Works pages, the collected pictures ([collectTasks]) or the user's uploads ([ugcTasks]). It
 * also records where a picture was opened from.
 */
class TaskListViewModel(
    application: Application,
    val taskListKey: String,
    val sourceFrom: String?,
    val isDefaultList: Boolean
) : AndroidViewModel(application) {

    /** The default list also shows the gifts of the user's picture book. */
    val listOptions: Boolean
        get() = isDefaultList

    private val unlocking = HashSet<String>()

    /** The list [taskListKey] as one answer of the server. */
    val taskList: MutableLiveData<Resource<PaintingTaskBriefList>> by lazy {
        AdListenerHolder.getTaskListLiveData(taskListKey).also {
            if (it.value == null) {
                AdListenerHolder.taskListCaches[taskListKey]?.loadTaskList(false)
            }
        }
    }

    /** The pictures the user collected, newest first. */
    val collectTasks: LiveData<Resource<PaintingTaskBriefList>>
        get() = AdListenerHolder.getSimilarRepository().state

    /** The pictures the user uploaded, newest first. */
    val ugcTasks: LiveData<Resource<PaintingTaskBriefList>> by lazy {
        val source = AdListenerHolder.getResourceStatusRepository().state
        MediatorLiveData<Resource<PaintingTaskBriefList>>().apply {
            addSource(source) { resource ->
                val uploads = resource.data?.fullList?.filter { it.isUgc }
                value = Resource(resource.status, uploads?.let { PaintingTaskBriefList(fullList = it) }, resource.message)
            }
        }
    }

    /** Loads the list again, keeping what is shown until the answer comes. */
    fun refresh() {
        when (sourceFrom) {
            "collect" -> AdListenerHolder.getSimilarRepository().refresh()
            "ugc upload" -> AdListenerHolder.getResourceStatusRepository().refresh()
            else -> AdListenerHolder.pagedListCaches[taskListKey]?.refresh(false)
        }
    }

    /** Loads the list again from its first page (after an error). */
    fun reload() {
        when (sourceFrom) {
            "collect", "ugc upload" -> refresh()
            else -> AdListenerHolder.pagedListCaches[taskListKey]?.refresh(true)
        }
    }

    /** A picture opened from this list: where it came from is stored for its finish screen. */
    fun onTaskClicked(taskId: String, isUgc: Boolean) {
        AdListenerHolder.refreshTaskList(taskId, taskListKey, false, 0, isUgc)
    }

    /** A picture was collected from this list: the collected list is read again. */
    fun refreshTask(taskId: String, taskKey: String? = null, isUgcUpload: Boolean = false) {
        AdListenerHolder.getSimilarRepository().refresh()
    }

    /** A picture whose unlock has started; it is not offered for unlocking twice. */
    fun markUnlocking(taskId: String) {
        unlocking.add(taskId)
    }

    /** The pictures recommended after [taskId]. */
    fun loadRecommendTasks(taskId: String): LiveData<Resource<RecTaskBriefList>> {
        val loader = AdListenerHolder.recTaskCaches.getOrPut(taskId) { RecTaskListLoader(taskId, 1) }
        loader.load()
        return loader.liveData
    }
}
