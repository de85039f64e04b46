package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the server date's view model (type 1, the one the check-in screens ask for). */
class ServerDataViewModelFactory(private val application: Application, @Suppress("UNUSED_PARAMETER") type: Int) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ServerDataViewModel(application) as T
}
