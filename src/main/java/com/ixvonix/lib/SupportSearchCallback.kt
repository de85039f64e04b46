package com.ixvonix.lib

import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes the server's answer on whether search is supported; a failed or empty answer counts as
 * not supported.
 */
class SupportSearchCallback(private val checker: SupportSearchChecker) : Callback<ResultData<Boolean>> {

    override fun onResponse(call: Call<ResultData<Boolean>>, response: Response<ResultData<Boolean>>) {
        checker.supportSearchLiveData.value = response.body()?.data == true
    }

    override fun onFailure(call: Call<ResultData<Boolean>>, t: Throwable) {
        checker.supportSearchLiveData.value = false
    }
}
