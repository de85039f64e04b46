package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ThemeInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One theme's header from the content server (kept per theme id in AdListenerHolder.helperCaches):
 * liveData shows LOADING, then the ThemeInfo or ERROR. Without force a loaded header is only
 * shown again.
 */
class YieldingDownloadHelper(private val themeId: String) {
    @JvmField
    val liveData = MutableLiveData<Resource<ThemeInfo>>()

    init {
        refresh(true)
    }

    fun refresh(force: Boolean) {
        val loaded = liveData.value
        if (!force && loaded?.status == LoadState.SUCCESS) {
            liveData.value = loaded
            return
        }
        if (loaded?.isLoading() == true) return
        liveData.value = Resource(LoadState.LOADING, loaded?.data, null)
        RequestManager.api.getThemeInfo(themeId).enqueue(object : Callback<ResultData<ThemeInfo>> {
            override fun onResponse(call: Call<ResultData<ThemeInfo>>, response: Response<ResultData<ThemeInfo>>) {
                val data = response.body()?.data
                liveData.value = if (data == null) Resource(LoadState.ERROR, null, "No data available")
                else Resource(LoadState.SUCCESS, data, null)
            }

            override fun onFailure(call: Call<ResultData<ThemeInfo>>, t: Throwable) {
                liveData.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }
}
