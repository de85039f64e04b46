package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the view model its type selects: 0 the badge list's, any other the hint rewards'. The
 * requested class only has to match what the type builds.
 */
class BadgeListViewModelFactory(private val application: Application, private val type: Int) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (type) {
        0 -> BadgeListViewModel(application)
        else -> HintRewardViewModel(application)
    } as T
}
