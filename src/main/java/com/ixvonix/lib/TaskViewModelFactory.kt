/*
 * Builds one TaskListViewModel per call from the list key, source and default flag given to the
 * factory.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the TaskListViewModel of one list (see TaskListViewModel). */
class TaskViewModelFactory @JvmOverloads constructor(
    private val application: Application,
    private val taskListKey: String,
    private val sourceFrom: String? = null,
    private val isDefaultList: Boolean = false
) : ViewModelProvider.Factory {
    /**
     * The requested class is ignored, so the unchecked cast holds only when TaskListViewModel is
     * asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TaskListViewModel(application, taskListKey, sourceFrom, isDefaultList) as T
}
