package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.SearchResult

/**
 * The last search's (or recommendation's) pictures; refreshing hands them to the screen once more
 * so changed progress shows.
 */
class SearchResultRepository {
    val searchResultLiveData = MutableLiveData<Resource<SearchResult>>()

    fun refresh() {
        val current = searchResultLiveData.value ?: return
        searchResultLiveData.value = current
    }
}
