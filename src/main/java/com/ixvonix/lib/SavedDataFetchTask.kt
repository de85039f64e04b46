/*
 * Each fetch() call starts fetchSavedData for the fixed type key in a new coroutine on
 * Dispatchers.IO, so listener callbacks arrive on an IO thread, and no job handle is kept for
 * cancelling it.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SavedDataFetchTask(
    private val typeKey: String,
    private val callback: SaveGameRepository.SaveDataListener
) : SaveGameRepository.SavedDataFetchTrigger {

    override fun fetch() {
        CoroutineScope(Dispatchers.IO).launch { fetchSavedData(typeKey, callback) }
    }
}
