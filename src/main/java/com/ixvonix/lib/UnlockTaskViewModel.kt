package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.database.entity.UnlockTaskInfo
import java.util.concurrent.Executors

/**
 * The pictures the user has unlocked (unlock_task_info), as one list shared by every screen:
 * [unlockTask] and [saveUnlockedIds] store unlocks and every screen's list follows.
 */
class UnlockTaskViewModel(application: Application) : AndroidViewModel(application) {

    init {
        refresh()
    }

    fun getUnlockTasks(): LiveData<List<UnlockTaskInfo>> = unlockTasks

    companion object {
        private val unlockTasks = MutableLiveData<List<UnlockTaskInfo>>()
        private val background = Executors.newSingleThreadExecutor()

        /** Stores the picture as unlocked by [unlockBy] (for example "ad"). */
        @JvmStatic
        fun unlockTask(taskId: String, unlockBy: String) {
            saveUnlockedIds(unlockBy, listOf(taskId))
        }

        /** Stores each picture as unlocked by [unlockBy]. */
        @JvmStatic
        fun saveUnlockedIds(unlockBy: String, taskIds: List<String>) {
            background.execute {
                val dao = PaintingDataBaseHolder.getInstance().getTimeDao()
                for (id in taskIds) {
                    dao.insert(UnlockTaskInfo(id, unlockBy))
                }
                unlockTasks.postValue(dao.getAll())
            }
        }

        private fun refresh() {
            background.execute {
                unlockTasks.postValue(PaintingDataBaseHolder.getInstance().getTimeDao().getAll())
            }
        }
    }
}
