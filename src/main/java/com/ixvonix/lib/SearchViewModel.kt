/*
 * Runs one search at a time: each new keyword cancels the call in flight. The call field marks the
 * newest request, so late answers from older requests are dropped. A good answer gets its
 * pictures' progress applied on a background runnable. It is then posted back to the main thread
 * before it reaches the shared LiveData.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.SearchResult
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The search screen's answers: [searchResult] (the shared search repository's) shows LOADING, then
 * the server's SearchResult with each picture's stored progress, or ERROR.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    val appContext: Context
        get() = getApplication()

    /**
     * This is read anew on each access from the shared repository, whose refresh re-emits whatever
     * this model set last.
     */
    val searchResult: MutableLiveData<Resource<SearchResult>>
        get() = AdListenerHolder.getSearchResultRepository().searchResultLiveData

    private var call: Call<ResultData<SearchResult>>? = null

    /** An empty keyword ends the search: the screen goes back to its recent keywords. */
    fun search(keyword: String, tags: List<String>) {
        call?.cancel()
        if (keyword.isEmpty()) {
            call = null
            searchResult.value = Resource(LoadState.SUCCESS, SearchResult(""), null)
            return
        }
        searchResult.value = Resource(LoadState.LOADING, null, null)
        // Tags are sent as one comma-joined string: [a, b] becomes "a,b", and no tags gives an
        // empty string.
        val request = RequestManager.api.search(keyword, tags.joinToString(","))
        call = request
        request.enqueue(object : Callback<ResultData<SearchResult>> {
            override fun onResponse(call: Call<ResultData<SearchResult>>, response: Response<ResultData<SearchResult>>) {
                val data = response.body()?.data
                if (data == null) {
                    searchResult.value = Resource(LoadState.ERROR, SearchResult(keyword), "No data available")
                    return
                }
                // The pictures' stored progress is read off the main thread before they show.
                BadgeInfoRepository.dispatch(false, Runnable {
                    ModuleUtils.applyExecuteStates(data.searchList)
                    ModuleUtils.applyExecuteStates(data.recList)
                    Handler(Looper.getMainLooper()).post {
                        // Suppose "cat" is searched and then "dog" before cat's progress was
                        // applied. Then call is dog's request, and cat's result is dropped.
                        if (this@SearchViewModel.call === request) searchResult.value = Resource(LoadState.SUCCESS, data, null)
                    }
                })
            }

            override fun onFailure(call: Call<ResultData<SearchResult>>, t: Throwable) {
                // A cancelled call also lands here. Skipping it keeps a superseded search from
                // showing an error.
                if (!call.isCanceled) searchResult.value = Resource(LoadState.ERROR, SearchResult(keyword), t.message)
            }
        })
    }

    override fun onCleared() {
        call?.cancel()
    }
}
