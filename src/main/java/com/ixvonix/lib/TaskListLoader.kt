package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/**
 * Starts loading the home library's tabs while the splash shows: the stored (or bundled) list at
 * once, then the server's.
 */
class TaskListLoader(repository: LibraryTaskRepository) {
    init {
        val context = PaintingApplication.appContext
        if (context != null) {
            repository.refresh(context, alsoFire = true, fastLoad = true)
        }
    }
}
