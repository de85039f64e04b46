package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.PaintingApplication
import com.norsalix.art.tasklist.BadgeImageData
import com.norsalix.art.tasklist.LibraryTaskData

/**
 * The home tab's library: the task lists shown as its tabs and the badge quest entrance image,
 * both kept by the app's one [LibraryTaskRepository].
 */
class LibraryTaskListViewModel : ViewModel() {
    val taskListData: LiveData<Resource<List<LibraryTaskData>>>
        get() = PaintingApplication.taskList.taskListLiveData

    val badgeData: LiveData<BadgeImageData>
        get() = PaintingApplication.taskList.badgeLiveData
}

class LibraryTaskListViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibraryTaskListViewModel() as T
}
