package com.ixvonix.lib

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The server's current events, shared by every screen that lists them. The list is loaded once
 * per process (again after a failure); the events not started yet are dropped and the dates of the
 * named events stored as they arrive (EventAndTaskSubscriber).
 */
class EventListViewModel(application: Application) : AndroidViewModel(application) {

    /** The load with its state: LOADING, then SUCCESS with the list or ERROR. */
    val events: LiveData<Resource<EventItemList>> = eventsLiveData

    /** Card events then theme events; empty while loading or after a failure. */
    val eventList: LiveData<List<EventItem>> = eventsLiveData.map { it?.data?.allEventList ?: emptyList() }

    init {
        load(false)
    }

    companion object {
        private val eventsLiveData = MutableLiveData<Resource<EventItemList>>()

        /** One loader per puzzle event id, so every page of one event shares its state. */
        private val puzzleEventLoaders = HashMap<String, PuzzleEventViewModel>()

        /** Loads the list unless it is loading or, without force, already loaded. */
        @JvmStatic
        @MainThread
        fun load(force: Boolean) {
            val current = eventsLiveData.value
            if (current != null && (current.isLoading() || (current.isSuccess() && !force))) {
                return
            }
            eventsLiveData.value = Resource(LoadState.LOADING, null, null)
            RequestManager.api.getEventList().enqueue(object : Callback<ResultData<EventItemList>> {
                override fun onResponse(call: Call<ResultData<EventItemList>>, response: Response<ResultData<EventItemList>>) {
                    val list = response.body()?.data
                    if (list == null) {
                        eventsLiveData.value = Resource(LoadState.ERROR, null, response.message())
                        return
                    }
                    @Suppress("UNCHECKED_CAST")
                    val source = EventAndTaskSubscriber(list, 0) as v44<EventItemList>
                    t44(n44(source).c(jv3.c), a8.a()).a(object : SingleObserver<EventItemList> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(t: EventItemList) {
                            eventsLiveData.value = Resource(LoadState.SUCCESS, t, null)
                        }

                        override fun onError(e: Throwable) {
                            eventsLiveData.value = Resource(LoadState.ERROR, null, e.message)
                        }
                    })
                }

                override fun onFailure(call: Call<ResultData<EventItemList>>, t: Throwable) {
                    eventsLiveData.value = Resource(LoadState.ERROR, null, t.message)
                }
            })
        }

        /** The puzzle event with its pictures, loaded on first use. */
        @JvmStatic
        @MainThread
        fun getEventTasks(eventId: String): LiveData<Resource<PuzzleEventInfo>> =
            puzzleEventLoaders.getOrPut(eventId) { PuzzleEventViewModel(eventId) }.eventLiveData
    }
}
