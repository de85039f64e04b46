package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** A paged picture list kept outside any screen; refreshing reloads its pages. */
class PagedTaskRepository(val kind: Int) {
    val liveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()

    @JvmOverloads
    fun refresh(forceRefresh: Boolean = false) {
        liveData.value?.data?.dataSource?.invalidate()
    }
}
