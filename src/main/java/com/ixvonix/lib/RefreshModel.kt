package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.ModuleEvent

/** The event module of one key, as its detail screen shows it; the loader is shared per key. */
class RefreshModel(application: Application, @JvmField val key: String) : AndroidViewModel(application) {

    private val loader: ModuleEventLoader =
        AdListenerHolder.moduleEventCaches.getOrPut(key) { ModuleEventLoader(key) }

    val liveData: LiveData<Resource<ModuleEvent>> = loader.state

    fun refresh() = loader.load(true)

    class Factory(private val application: Application, private val key: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RefreshModel(application, key) as T
    }
}
