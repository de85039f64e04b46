package com.ixvonix.lib

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import com.norsalix.art.model.Badge

/**
 * The badges of the badge quests as the server sends them, one loader per badge key, and the
 * task the user is unlocking by ad in a badge.
 */
object BadgeRepository {
    private const val PREF_PENDING_UNLOCK_TASK_ID = "prefBadgePendingUnlockTaskId"

    /** The badge of a key; the first call starts its load. */
    @MainThread
    fun getBadge(key: String): LiveData<Resource<Badge>> = loader(key).badgeLiveData

    /** Loads the badge of a key unless it is loaded or loading. */
    @MainThread
    fun loadBadge(key: String) {
        loader(key).refresh(false)
    }

    /** Remembers the task whose unlock ad is about to show, so the reward goes to it. */
    fun markPendingUnlock(context: Context, taskId: String) {
        PrefsUtil.getPrefs(context).edit().putString(PREF_PENDING_UNLOCK_TASK_ID, taskId).apply()
    }

    /** The task marked by markPendingUnlock, or null. */
    fun getPendingUnlock(context: Context): String? =
        PrefsUtil.getPrefs(context).getString(PREF_PENDING_UNLOCK_TASK_ID, null)

    /** One loader per key, kept with the app's other loaders so that a refresh reaches it. */
    private fun loader(key: String): BadgeLoader = AdListenerHolder.badgeCaches.getOrPut(key) { BadgeLoader(key) }
}
