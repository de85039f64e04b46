package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.norsalix.art.model.ModuleList

/** The modules (themes) the home tab's cards and banners open; loaded once if not yet there. */
class ModuleListViewModel(application: Application) : AndroidViewModel(application) {
    val moduleList: LiveData<Resource<ModuleList>> = AdListenerHolder.getModuleListRepository().let {
        it.loadModules(false)
        it.resultLiveData
    }

    /** Loads the modules again: with force, even when they are already there. */
    fun loadModules(force: Boolean) = AdListenerHolder.getModuleListRepository().loadModules(force)
}
