package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the application-scoped view models that screens ask for by kind: 0 the ad-ticket
 * model, 1 the event list model, 2 the explore tab's module list model.
 */
class AdTicketViewModelFactory(private val application: Application, private val kind: Int) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        1 -> EventListViewModel(application)
        2 -> ModuleListViewModel(application)
        else -> AdTicketViewModel(application)
    } as T
}
