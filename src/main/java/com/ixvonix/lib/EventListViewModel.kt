package com.ixvonix.lib

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.PuzzleEventInfo

/**
 * The server's current events, shared by every screen that lists them (one EventInfoRepository
 * per process). The list loads when the first of these view models is made, and again after a
 * failure.
 */
class EventListViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = AdListenerHolder.eventInfoRepository.value

    /** The load with its state: LOADING, then SUCCESS with the list or ERROR. */
    val events: LiveData<Resource<EventItemList>> = repository.liveData

    /** Card events then theme events; empty while loading or after a failure. */
    val eventList: LiveData<List<EventItem>> = repository.liveData.map { it?.data?.allEventList ?: emptyList() }

    init {
        repository.load(false)
    }

    companion object {
        /** The puzzle event with its pictures, loaded on first use. */
        @JvmStatic
        @MainThread
        fun getEventTasks(eventId: String): LiveData<Resource<PuzzleEventInfo>> =
            AdListenerHolder.puzzleEventCaches.getOrPut(eventId) { PuzzleEventViewModel(eventId) }.eventLiveData

        /** Reloads the loaded puzzle events, so progress made since shows. */
        @JvmStatic
        @MainThread
        fun refreshEventTasks() {
            AdListenerHolder.puzzleEventRepository.value.refresh()
        }
    }
}
