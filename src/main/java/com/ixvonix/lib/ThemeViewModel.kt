package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The pictures of one theme (or ranking, or store list) key, paged from the content server. The
 * pager is shared per key through AdListenerHolder. from names the screen that shows the list.
 */
class ThemeViewModel(
    application: Application,
    @JvmField val themeKey: String,
    @JvmField val from: String?,
    @JvmField val flag: Boolean
) : AndroidViewModel(application) {

    val pagedList: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> by lazy {
        AdListenerHolder.getTaskListPagedLiveData(themeKey, false, false, false, null)
    }

    /** The pictures loaded so far; null until a load succeeds or when it fails. */
    val taskList: LiveData<List<PaintingTaskBrief>?> by lazy {
        MediatorLiveData<List<PaintingTaskBrief>?>().apply {
            addSource(pagedList) { resource ->
                when (resource?.status) {
                    LoadState.SUCCESS -> value = resource.data?.snapshot()
                    LoadState.ERROR -> value = null
                    else -> {}
                }
            }
        }
    }

    fun themeLiveData(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = pagedList

    /** Loads the list again; with force, from its first page. */
    fun reload(force: Boolean) {
        AdListenerHolder.pagedListCaches[themeKey]?.refresh(force)
    }

    /** Records that the picture is opened or collected from this list (or the given gallery). */
    @JvmOverloads
    fun updateTask(taskId: String, galleryId: String? = null, position: Int = 0) {
        AdListenerHolder.refreshTaskList(taskId, galleryId ?: themeKey, false, position, false)
    }

    /** A picture of this list is to be unlocked with an ad: it starts loading while the ad plays. */
    fun onUnlockAdRequested(taskId: String) {
        AdListenerHolder.preloadPaintingTask(getApplication(), taskId)
    }

    companion object {
        @JvmStatic
        fun getLiveData(model: ThemeViewModel) = model.pagedList

        @JvmStatic
        fun getThemeList(model: ThemeViewModel) = model.pagedList

        @JvmStatic
        fun getThemeLiveData(model: ThemeViewModel) = model.pagedList

        @JvmStatic
        fun getThemeData(model: ThemeViewModel) = model.pagedList

        @JvmStatic
        fun data(model: ThemeViewModel) = model.pagedList

        @JvmStatic
        fun themeLiveData(model: ThemeViewModel) = model.pagedList
    }
}
