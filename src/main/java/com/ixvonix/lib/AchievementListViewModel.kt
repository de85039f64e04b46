/*
 * Reads every achievement_info row off the main thread and publishes the list through LiveData as
 * a Resource that goes LOADING, then SUCCESS or ERROR. The first load starts in init. Calling
 * load() again repeats the cycle, and observers see LOADING again first.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norsalix.art.model.Achievement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's achievements as kept in achievement_info: each row's id, the levels reached (the
 * entries of its comma-separated data set) and the level collected.
 */
class AchievementListViewModel(application: Application) : AndroidViewModel(application) {

    val achievements = MutableLiveData<Resource<List<Achievement>>>()

    init {
        load()
    }

    fun load() {
        // Set synchronously with setValue, so load() must be called on the main thread.
        achievements.value = Resource(LoadState.LOADING, null, null)
        viewModelScope.launch {
            val result = try {
                // Any exception from the read, including a failed cast of the DAO, leaves
                // withContext and becomes ERROR below. Its message may be null.
                Resource(LoadState.SUCCESS, withContext(Dispatchers.IO) { readAchievements() }, null)
            } catch (e: Exception) {
                Resource<List<Achievement>>(LoadState.ERROR, null, e.message)
            }
            // viewModelScope resumes on the main dispatcher, so setting value here is allowed.
            achievements.value = result
        }
    }

    private fun readAchievements(): List<Achievement> {
        val database = (PaintingDataBaseHolder.getInstance().getEmptyRoomDao() as AchievementDao_Impl).database
        val list = ArrayList<Achievement>()
        // use closes the cursor even when a row throws.
        database.query("SELECT id, achieve_achieve_data_set, collect_level FROM achievement_info ORDER BY id", null).use { cursor ->
            while (cursor.moveToNext()) {
                // For "1,2,,3" the split gives four parts; three are non-blank, so 3. A null
                // column becomes "" and gives 0.
                val levels = cursor.getString(1).orEmpty().split(',').count { it.isNotBlank() }
                list.add(Achievement(cursor.getInt(0), levels, cursor.getInt(2)))
            }
        }
        return list
    }
}
