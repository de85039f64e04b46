package com.ixvonix.lib

import android.app.Application
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Takes the ids of pictures that the server has withdrawn: they are stored as blocked
 * (prefBlockedResSet) and hidden from the lists at once.
 */
class DeleteResCallback(private val application: Application) : Callback<ResultData<List<String>>> {

    override fun onResponse(call: Call<ResultData<List<String>>>, response: Response<ResultData<List<String>>>) {
        val ids = response.body()?.data ?: return
        if (ids.isEmpty()) return
        val blocked = PrefsUtil.getStringSet(application, "prefBlockedResSet")
        blocked.addAll(ids)
        PrefsUtil.putStringSet(application, "prefBlockedResSet", blocked)
        HiddenTaskIds.ids.addAll(ids)
    }

    override fun onFailure(call: Call<ResultData<List<String>>>, t: Throwable) {
    }
}
