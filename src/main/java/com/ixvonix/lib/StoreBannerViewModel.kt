package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.tasklist.LibraryTaskData

/** The store page's banner list (the "store" list of the content server). */
class StoreBannerViewModel : ViewModel() {
    private val repository = LibraryTaskRepository("store")

    val bannerData: LiveData<Resource<List<LibraryTaskData>>> = repository.taskListLiveData

    init {
        AppContextHolder.application?.let { repository.refresh(it) }
    }
}
