/*
 * Keeps two load states for the rankings screen: the list of rankings, and the pictures of the
 * selected ranking, both filled from asynchronous server calls. load fetches the rankings and,
 * when forced, also reloads the selected ranking. loadRankingList sets currentKey, then either
 * serves a cached list or fetches one, and caches each fetched list by its key. An answer for a
 * ranking that is no longer current is still cached but never changes taskState.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.RankingList
import com.norsalix.art.model.RankingTaskList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rankings from the content server: the list of rankings (titles) and the pictures of the
 * ranking shown (currentKey), each picture with the user's stored progress. An empty answer is an
 * error.
 */
class RankingCache {

    /**
     * This is the state of the rankings list, and its last data stays in place while a reload
     * runs.
     */
    @JvmField
    val titleState = MutableLiveData<Resource<RankingList>>()

    @JvmField
    val taskState = MutableLiveData<Resource<RankingTaskList>>()

    /** The pictures of each ranking loaded so far, by ranking key. */
    @JvmField
    val rankingLists = LinkedHashMap<String, RankingTaskList>()

    /**
     * This is the key of the ranking shown. It is empty until loadRankingList first runs, so until
     * then contains finds nothing.
     */
    @JvmField
    var currentKey = ""

    /** Whether the picture is in the ranking shown. */
    fun contains(taskId: String): Boolean = rankingLists[currentKey]?.resources?.any { it.id == taskId } == true

    /** Loads the rankings (the key is unused), then the pictures of the ranking shown again. */
    fun load(key: String, force: Boolean) {
        // Unless forced, the load is skipped once a previous load has succeeded. After an error,
        // or before any load, it runs.
        if (!force && titleState.value?.isSuccess() == true) return
        titleState.value = Resource(LoadState.LOADING, titleState.value?.data, null)
        RequestManager.api.getRankingList().enqueue(object : Callback<ResultData<RankingList>> {
            override fun onResponse(call: Call<ResultData<RankingList>>, response: Response<ResultData<RankingList>>) {
                val list = response.body()?.data
                // A missing body or missing data, such as an HTTP error answer, counts as an error
                // with a fixed message.
                if (list == null) {
                    titleState.value = Resource(LoadState.ERROR, null, "No data available")
                    return
                }

                (Single.create(CallbackDispatcher(list, 0) as SingleOnSubscribe<RankingList>))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<RankingList> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(value: RankingList) {
                            titleState.value = Resource(LoadState.SUCCESS, value, null)
                        }

                        override fun onError(e: Throwable) {
                            titleState.value = Resource(LoadState.ERROR, null, e.message)
                        }
                    })
                // This starts right after the titles' chain is subscribed, not after it succeeds.
                // It runs only for a forced load with a ranking already selected, and a failed
                // call never reaches it.
                if (force && currentKey.isNotEmpty()) loadRankingList(currentKey, true)
            }

            override fun onFailure(call: Call<ResultData<RankingList>>, t: Throwable) {
                titleState.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }

    /** Shows the pictures of one ranking, from the cache unless forced. */
    fun loadRankingList(key: String, force: Boolean) {
        // currentKey is set before the cache check, so callbacks from an earlier selection can
        // tell that they are stale.
        currentKey = key
        val cached = rankingLists[key]
        if (!force && cached != null) {
            taskState.value = Resource(LoadState.SUCCESS, cached, null)
            return
        }
        // Unlike the titles, the pictures are cleared while they load.
        taskState.value = Resource(LoadState.LOADING, null, null)
        RequestManager.api.getRankingTaskList(key).enqueue(object : Callback<ResultData<RankingTaskList>> {
            override fun onResponse(call: Call<ResultData<RankingTaskList>>, response: Response<ResultData<RankingTaskList>>) {
                val list = response.body()?.data
                if (list == null) {
                    // Only the shown ranking's state changes here, and a stale answer is dropped.
                    if (key == currentKey) taskState.value = Resource(LoadState.ERROR, null, "No data available")
                    return
                }

                t44(n44(CallbackWrapper(list, 1) as v44<Any>).c(Schedulers.io()), AndroidSchedulers.mainThread())
                    .a(object : SingleObserver<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(value: Any) {
                            // The list is cached even when the user has moved to another ranking,
                            // so selecting this key later needs no request.
                            rankingLists[key] = list
                            if (key == currentKey) taskState.value = Resource(LoadState.SUCCESS, list, null)
                        }

                        override fun onError(e: Throwable) {
                            if (key == currentKey) taskState.value = Resource(LoadState.ERROR, null, e.message)
                        }
                    })
            }

            override fun onFailure(call: Call<ResultData<RankingTaskList>>, t: Throwable) {
                if (key == currentKey) taskState.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }
}
