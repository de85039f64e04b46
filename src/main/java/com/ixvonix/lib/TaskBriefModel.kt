package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.util.concurrent.Executors

/** Backs the task detail dialog: adds a picture to the user's collection. */
class TaskBriefModel(@JvmField val application: Application) : AndroidViewModel(application) {
    private val background = Executors.newSingleThreadExecutor()

    /** Marks picture [taskId] collected, now. */
    fun saveTask(taskId: String) {
        background.execute {
            PaintingDataBaseHolder.getInstance().getColorDao().updateTask(taskId, 1, System.currentTimeMillis())
        }
    }

    override fun onCleared() {
        background.shutdown()
    }
}
