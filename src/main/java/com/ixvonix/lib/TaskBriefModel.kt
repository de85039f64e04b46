package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Executors

/** Backs the task detail dialog (adds a picture to the user's collection) and the finish screen (reads a picture's brief). */
class TaskBriefModel(@JvmField val application: Application) : AndroidViewModel(application) {
    private val background = Executors.newSingleThreadExecutor()

    /** Marks picture [taskId] collected, now. */
    fun saveTask(taskId: String) {
        background.execute {
            PaintingDataBaseHolder.getInstance().getColorDao().updateTask(taskId, 1, System.currentTimeMillis())
        }
    }

    /** The stored brief of picture [taskId] (null when none is stored), read off the main thread. */
    fun getTaskBrief(taskId: String): LiveData<PaintingTaskBrief?> {
        val brief = MutableLiveData<PaintingTaskBrief?>()
        background.execute { brief.postValue(BadgeInfoRepository.getTaskBrief(taskId)) }
        return brief
    }

    override fun onCleared() {
        background.shutdown()
    }
}
