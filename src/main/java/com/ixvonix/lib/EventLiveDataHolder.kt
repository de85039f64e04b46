package com.ixvonix.lib

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.BadgeEventResponse
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the badge event of a key: LOADING, then SUCCESS with the event, its pictures carrying the
 * user's progress, or ERROR. The first event loaded for an id joins the loaded events and stays the
 * one instance of that id. Construct on the main thread: it starts a load at once.
 */
class EventLiveDataHolder(val key: String) {

    val liveData = MutableLiveData<Resource<BadgeEventInfo>>()

    var badgeEventInfo: BadgeEventInfo? = null
        private set

    init {
        load(true)
    }

    /** Without force, a loaded event is kept; a load already running is never doubled. */
    @MainThread
    fun load(force: Boolean) {
        if (liveData.value?.isLoading() == true || (!force && badgeEventInfo != null)) {
            return
        }
        liveData.value = Resource(LoadState.LOADING, null, null)
        RequestManager.api.getBadgeEvent(key).enqueue(object : Callback<ResultData<BadgeEventResponse>> {
            override fun onResponse(call: Call<ResultData<BadgeEventResponse>>, response: Response<ResultData<BadgeEventResponse>>) {
                val info = response.body()?.data?.badgeEventInfo
                val id = info?.id
                if (info == null || id == null) {
                    liveData.value = Resource(LoadState.ERROR, null, "no badge event for $key")
                    return
                }
                Single.fromCallable {
                    applyExecuteStates(info.resList)
                    BadgeEventInfo.badgeInfoMap.getOrPut(id) { info }.also { it.resList = info.resList }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ loaded ->
                        badgeEventInfo = loaded
                        liveData.value = Resource(LoadState.SUCCESS, loaded, null)
                    }, { e ->
                        liveData.value = Resource(LoadState.ERROR, null, e.message)
                    })
            }

            override fun onFailure(call: Call<ResultData<BadgeEventResponse>>, t: Throwable) {
                liveData.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }
}
