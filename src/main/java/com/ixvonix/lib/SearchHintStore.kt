package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The home tab's search entrance: whether the server offers search, asked once per process. */
object SearchHintStore {
    @JvmField
    var current: SearchHintData? = null
}

/** Asks the server whether search is offered; [liveData] gets the answer (false on failure). */
class SearchHintData {
    val liveData = MutableLiveData<Boolean>()

    init {
        RequestManager.api.supportSearch().enqueue(object : Callback<ResultData<Boolean>> {
            override fun onResponse(call: Call<ResultData<Boolean>>, response: Response<ResultData<Boolean>>) {
                liveData.value = response.body()?.data == true
            }

            override fun onFailure(call: Call<ResultData<Boolean>>, t: Throwable) {
                liveData.value = false
            }
        })
    }
}

/** The search bar's suggested words, as the server last sent them. */
object HotWordStore {
    @JvmField
    val hotWords = MutableLiveData<List<String>>()

    /** Stores the words of a hot-words answer. */
    @JvmField
    val callback = object : Callback<ResultData<List<String>>> {
        override fun onResponse(call: Call<ResultData<List<String>>>, response: Response<ResultData<List<String>>>) {
            response.body()?.data?.let { hotWords.value = it }
        }

        override fun onFailure(call: Call<ResultData<List<String>>>, t: Throwable) {}
    }
}
