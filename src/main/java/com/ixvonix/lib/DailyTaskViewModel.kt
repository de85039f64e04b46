package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList

/**
 * The pictures of one key, as a daily page (mode 0: the daily list of the key) or as a module or
 * theme (any other mode: the module's items). The loaders are shared per key through
 * AdListenerHolder, so every screen of one key sees one load.
 */
class DailyTaskViewModel(
    application: Application,
    @JvmField val moduleKey: String,
    @JvmField val moduleType: Int,
    @JvmField val mode: Int
) : AndroidViewModel(application) {

    /** The daily list of the key (mode 0). */
    val resultLiveData: MutableLiveData<Resource<PaintingTaskBriefList>> by lazy {
        AdListenerHolder.getTaskListLiveData(moduleKey)
    }

    private val contentLoader: ModuleContentLoader by lazy {
        AdListenerHolder.moduleContentCaches.getOrPut(moduleKey) { ModuleContentLoader(moduleKey, moduleType) }
    }

    /** The module's items (any mode but 0). */
    val liveData: LiveData<Resource<ModuleContentItems?>> by lazy { contentLoader.contentState }

    val festivals: LiveData<Resource<ModuleContentItems?>>
        get() = liveData

    val themeTaskLiveData: LiveData<Resource<ModuleContentItems?>>
        get() = liveData

    fun taskListLiveData(): LiveData<Resource<ModuleContentItems?>> = liveData

    /** The module's items once loaded; null when the load failed. */
    fun dailyLiveData(): LiveData<List<PaintingTaskBrief>?> = MediatorLiveData<List<PaintingTaskBrief>?>().apply {
        addSource(liveData) { resource ->
            when (resource?.status) {
                LoadState.SUCCESS -> value = resource.data?.items
                LoadState.ERROR -> value = null
                else -> {}
            }
        }
    }

    /** Loads again: with force, even when pictures are already loaded. */
    @JvmOverloads
    fun refresh(force: Boolean = true) {
        if (mode == 0) {
            // Reading the list first makes its repository, whose first load starts there.
            resultLiveData
            AdListenerHolder.taskListCaches[moduleKey]?.loadTaskList(force)
        } else {
            contentLoader.loadContent(force)
        }
    }

    fun loadData(force: Boolean) = refresh(force)

    fun reload(force: Boolean) = refresh(force)

    /** Records that the picture is opened or collected from this key. */
    fun refreshTask(taskId: String) {
        AdListenerHolder.refreshTaskList(taskId, moduleKey, false, moduleType, false)
    }

    companion object {
        @JvmStatic
        fun markTaskOpened(model: DailyTaskViewModel, taskId: String) = model.refreshTask(taskId)
    }
}
