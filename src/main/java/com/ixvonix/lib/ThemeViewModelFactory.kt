package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the view models of one theme key: its picture list (ThemeViewModel) or its header (ThemeViewModel2). */
class ThemeViewModelFactory @JvmOverloads constructor(
    private val application: Application,
    private val key: String,
    private val from: String? = null,
    private val flag: Boolean = false
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass == ThemeViewModel2::class.java) ThemeViewModel2(application, key) as T
        else ThemeViewModel(application, key, from, flag) as T
}
