package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A paged picture list kept outside any screen; refreshing reloads its pages. The two of them
 * (AdListenerHolder.pagedRepositoryA/B) are the pages of the uploads tab: the newest uploads (kind
 * 0) and the most liked (kind 1), as the content server lists them.
 */
class PagedTaskRepository(val kind: Int) {
    private val pager: PaintingTaskPager by lazy {
        PaintingTaskPager(if (kind == 1) "ugc_popular" else "ugc_new", false, false, false, null)
    }

    val liveData: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>
        get() = pager.state

    @JvmOverloads
    fun refresh(forceRefresh: Boolean = false) {
        pager.refresh(forceRefresh)
    }
}
