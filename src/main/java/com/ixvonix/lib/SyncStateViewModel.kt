package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/** The cloud-save sync state (NONE, SYNCING, SYNCED, FAILED) with the last sync time. */
class SyncStateViewModel {
    val state = MutableLiveData<SyncState>()
}
