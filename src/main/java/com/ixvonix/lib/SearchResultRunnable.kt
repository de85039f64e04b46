package com.ixvonix.lib

import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.SearchResult

/**
 * Shows a search's pictures on the search screen (run on the main thread): the loading view goes,
 * the list shows the found and recommended pictures, and the visible ones pick their previews.
 */
class SearchResultRunnable(
    private val searchList: List<PaintingTaskBrief>?,
    private val recList: List<PaintingTaskBrief>?,
    private val activity: SearchActivity,
    private val result: SearchResult?
) : Runnable {
    override fun run() {
        activity.hideLoadingWhenReady(false)
        activity.searchAdapter?.showPreview(result?.keywords, searchList, recList)
        activity.mRvSearch.scrollToPosition(0)
        activity.mRvSearch.post { SearchActivity.preloadVisibleItems(activity) }
    }
}
