package com.ixvonix.lib

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.GifInfoList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The home tab's animated corner entries ([gifInfoList]) and their load state ([liveData]); the
 * home tab's list observer drops the entries whose task list is gone before it posts them again.
 */
class GifHolder {
    @JvmField
    var gifInfoList = GifInfoList()

    @JvmField
    val liveData = MutableLiveData<Resource<GifInfoList>>()

    /** Asks the server again: always when [force], else only while nothing has arrived. */
    @MainThread
    fun refresh(force: Boolean) {
        val current = liveData.value
        if (current?.isLoading() == true || (!force && current?.isSuccess() == true)) return
        liveData.value = Resource(LoadState.LOADING, gifInfoList, null)
        RequestManager.api.getGifList().enqueue(object : Callback<ResultData<GifInfoList>> {
            override fun onResponse(call: Call<ResultData<GifInfoList>>, response: Response<ResultData<GifInfoList>>) {
                val list = response.body()?.data
                if (list != null) gifInfoList = list
                liveData.value = Resource(if (list != null) LoadState.SUCCESS else LoadState.ERROR, gifInfoList, null)
            }

            override fun onFailure(call: Call<ResultData<GifInfoList>>, t: Throwable) {
                liveData.value = Resource(LoadState.ERROR, gifInfoList, t.message)
            }
        })
    }
}
