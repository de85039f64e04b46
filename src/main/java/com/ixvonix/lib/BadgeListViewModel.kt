package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** The badge quests' view model: the badges load through BadgeRepository, one loader per key. */
class BadgeListViewModel(application: Application) : AndroidViewModel(application) {

    val appContext: Context = application.applicationContext

    companion object {
        /** Loads the badge of a key unless it is loaded or loading. */
        @JvmStatic
        fun loadBadge(key: String) {
            BadgeRepository.loadBadge(key)
        }
    }
}
