package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The pictures recommended after [taskId]: loaded from the server, cancelled when no longer wanted. */
class RecTaskListLoader(@JvmField val taskId: String, private val ads: Int) {
    val liveData = MutableLiveData<Resource<RecTaskBriefList>>()

    /**
     * The list's ad cells as EventAndTaskSubscriber places them: the ad source (the feed flow
     * setting's value, FeedFlowConfig.feedFlow) and its slots; none without a source.
     */
    @JvmField
    var adSource: String? = null

    @JvmField
    var adInterval = 0

    @JvmField
    var firstAdIndex = 0
    private var call: Call<ResultData<RecTaskBriefList>>? = null

    fun load() {
        cancel()
        liveData.value = Resource(LoadState.LOADING, liveData.value?.data, null)
        val request = RequestManager.api.getRecommendTaskList(taskId, ads)
        call = request
        request.enqueue(object : Callback<ResultData<RecTaskBriefList>> {
            override fun onResponse(call: Call<ResultData<RecTaskBriefList>>, response: Response<ResultData<RecTaskBriefList>>) {
                val data = response.body()?.data
                liveData.value = if (data != null) Resource(LoadState.SUCCESS, data, null)
                else Resource(LoadState.ERROR, null, response.message())
            }

            override fun onFailure(call: Call<ResultData<RecTaskBriefList>>, t: Throwable) {
                if (!call.isCanceled) {
                    liveData.value = Resource(LoadState.ERROR, null, t.message)
                }
            }
        })
    }

    fun cancel() {
        call?.cancel()
        call = null
    }
}
