/*
 * Gives the lifecycle provider a way to build CollectDialogViewModel, which needs the Application
 * this factory holds; any other requested class is refused with an exception.
 */
package com.norsalix.art.model

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [CollectDialogViewModel] with the application it needs.
 */
class CollectDialogViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also passes a supertype of CollectDialogViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(CollectDialogViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CollectDialogViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown view model class: ${modelClass.name}")
    }
}
