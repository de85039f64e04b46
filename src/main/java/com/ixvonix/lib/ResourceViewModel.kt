package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bluelinelabs.logansquare.LoganSquare
import com.norsalix.art.model.RecentTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * The main screen's record of the home list's newest pictures: the server sends them with each
 * page ([recentTasks]); the ids already seen are kept in "prefLocalRecentList", so the list can
 * tell how many are new.
 */
class ResourceViewModel(application: Application) : AndroidViewModel(application) {

    val recentTasks = MutableLiveData<List<RecentTaskBrief>>()

    private val loggedRefreshes = HashSet<String>()

    /** The home list (its key from remote config, the default list when empty) shows new pictures. */
    fun isRecentTaskList(taskListKey: String): Boolean =
        taskListKey == FirebaseRemoteConfigManager.getInstance().getHomeTaskListKey()

    /** A pull-to-refresh of a list is logged once per run. */
    fun shouldLogRefresh(taskListKey: String?): Boolean = loggedRefreshes.add(taskListKey ?: "")

    /** Stores the recent pictures as seen. Runs off the main thread. */
    fun saveRecentTasks(list: List<RecentTaskBrief>) {
        PrefsUtil.putString("prefLocalRecentList", LoganSquare.serialize(list, RecentTaskBrief::class.java))
    }

    /** Adds the recent pictures not yet seen to the stored ones. Runs off the main thread. */
    fun mergeRecentTasks(list: List<RecentTaskBrief>, saved: List<RecentTaskBrief>) {
        val merged = ArrayList(saved)
        for (brief in list) {
            if (merged.none { it.id == brief.id }) {
                merged.add(brief)
            }
        }
        saveRecentTasks(merged)
    }

    companion object {
        /** A list key with text in it (not null, not empty). */
        @JvmStatic
        fun hasTextContent(taskListKey: String?): Boolean = !taskListKey.isNullOrEmpty()
    }
}
