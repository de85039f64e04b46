package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads what task_info stores about a task.
 */
@Dao
interface TaskInfoDao {
    /** Emits the task's row, or null while there is none, and again after each write to the table. */
    @Query("SELECT * FROM task_info WHERE id = :taskId")
    fun getTaskLiveData(taskId: String): LiveData<TaskLoadResult?>

    /** Opening the picture again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(result: TaskLoadResult): Long
}
