package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * One page of the uploads tab ([pageMode] 0: the newest uploads, 1: the most liked), kept in
 * AdListenerHolder's paged repositories so that a picture opened from it is found again.
 */
class UgcListViewModel(application: Application, val pageMode: Int) : AndroidViewModel(application) {

    /** The newest uploads (page 0). */
    val ugcList: LiveData<Resource<PagedList<PaintingTaskBrief>>>
        get() = AdListenerHolder.getPagedRepositoryA().liveData

    /** The uploads the most liked first (page 1). */
    val uploadedList: LiveData<Resource<PagedList<PaintingTaskBrief>>>
        get() = AdListenerHolder.getPagedRepositoryB().liveData

    /** A picture opened from this page: where it came from is stored for its finish screen. */
    fun markViewed(taskId: String) {
        AdListenerHolder.refreshTaskList(taskId, if (pageMode == 1) "ugc_popular" else "ugc_new", false, 0, true)
    }
}

class UgcListViewModelFactory(
    private val application: Application,
    private val pageMode: Int
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UgcListViewModel(application, pageMode) as T
}
