/*
 * Ignores modelClass and always returns a new DailyTaskViewModel cast to T, so it must be asked
 * only for that class.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the DailyTaskViewModel of one key, type and mode. */
class DailyTaskViewModelFactory(
    private val application: Application,
    private val key: String,
    private val type: Int,
    private val mode: Int
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DailyTaskViewModel(application, key, type, mode) as T
}
