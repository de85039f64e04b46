package com.ixvonix.lib

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.EventType
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The server's current events. Once listed, the events not started yet are dropped and the named
 * events' dates stored (EventAndTaskSubscriber); then each card, puzzle and badge event gets its
 * loader, so that its pictures and save state are there when the user opens it, and the scratch
 * card event is known by its listed item.
 */
class EventInfoRepository {

    val liveData = MutableLiveData<Resource<EventItemList>>()

    /** Loads the list unless it is loading or, without force, already loaded. */
    @MainThread
    fun load(force: Boolean) {
        val current = liveData.value
        if (current != null && (current.isLoading() || (current.isSuccess() && !force))) {
            return
        }
        liveData.value = Resource(LoadState.LOADING, null, null)
        RequestManager.api.getEventList().enqueue(object : Callback<ResultData<EventItemList>> {
            override fun onResponse(call: Call<ResultData<EventItemList>>, response: Response<ResultData<EventItemList>>) {
                val list = response.body()?.data
                if (list == null) {
                    liveData.value = Resource(LoadState.ERROR, null, response.message())
                    return
                }
                Single.create(EventAndTaskSubscriber(list, 0) as io.reactivex.SingleOnSubscribe<EventItemList>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ loaded ->
                        loadEvents(loaded)
                        liveData.value = Resource(LoadState.SUCCESS, loaded, null)
                    }, { e ->
                        liveData.value = Resource(LoadState.ERROR, null, e.message)
                    })
            }

            override fun onFailure(call: Call<ResultData<EventItemList>>, t: Throwable) {
                liveData.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }

    private fun loadEvents(list: EventItemList) {
        for (item in list.allEventList) {
            when (item.type) {
                EventType.CARD.type -> AdListenerHolder.cardEventCaches.getOrPut(item.id) { CardEventLoader(item.id) }
                EventType.PUZZLE.type -> AdListenerHolder.puzzleEventCaches.getOrPut(item.id) { PuzzleEventViewModel(item.id) }
                EventType.BADGE.type -> AdListenerHolder.badgeEventCaches.getOrPut(item.id) { EventLiveDataHolder(item.id) }
                EventType.SCRATCHCARD.type -> ScratchcardInfo.eventItem = item
            }
        }
    }
}
