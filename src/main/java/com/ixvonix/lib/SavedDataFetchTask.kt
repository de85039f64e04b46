package com.ixvonix.lib

/**
 * Fetches saved data of one type without blocking the caller; results arrive on the listener.
 */
class SavedDataFetchTask(
    private val typeKey: String,
    private val callback: SaveGameRepository.SaveDataListener
) : SaveGameRepository.SavedDataFetchTrigger {

    override fun onFetch() {
        // The scope is not stored, so a started fetch cannot be cancelled here.
        CoroutineScopeFactory.create(DispatcherProvider.createContext())
            .launch(IoDispatcher.dispatcher) { fetchSavedData(typeKey, callback) }
    }
}
