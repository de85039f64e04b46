package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * The princess event, run from the app's own theme list: hearts unlock its pictures one by one.
 * Its dates come from the event list (epoch seconds). The whole object is kept in preferences as
 * one JSON string under [SAVED_KEY]; every field has a default so that "{}" or a partial JSON
 * still yields a usable instance.
 */
class PrincessEventInfo(
        @JsonFieldName("startAt")
        var startAt: Long = 0L,
        @JsonFieldName("endAt")
        var endAt: Long = 0L,
        @JsonFieldName("taskIdList")
        var taskIdList: MutableList<String> = mutableListOf(),
        @JsonFieldName("unlockedTaskIdList")
        var unlockedTaskIdList: MutableList<String> = mutableListOf(),
        @JsonFieldName("heartCount")
        var heartCount: Int = 0,
        @JsonFieldName("shownGuideDialog")
        var shownGuideDialog: Boolean = false,
) {
    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    /** Every task of the list last given to updateTaskIdList is unlocked; false while it is empty. */
    val isAllUnlocked: Boolean
        get() = taskIdList.isNotEmpty() && unlockedTaskIdList.containsAll(taskIdList)

    /** A missing date is stored as 0, which keeps the event out of its interval. */
    fun updateDate(startAt: Long?, endAt: Long?) {
        this.startAt = startAt ?: 0L
        this.endAt = endAt ?: 0L
        save()
    }

    /** Replaces the event's task ids, in list order. */
    fun updateTaskIdList(taskIdList: List<String>) {
        this.taskIdList = taskIdList.toMutableList()
        save()
    }

    /** Unlocks every picture of the event, as buying them does. */
    fun unlockAll() {
        taskIdList.forEach { if (it !in unlockedTaskIdList) unlockedTaskIdList.add(it) }
        save()
    }

    /**
     * The start button: spends [cost] hearts on one picture not unlocked yet, chosen at random,
     * and unlocks it. Null, and nothing spent, while the hearts are too few or every picture is
     * unlocked.
     */
    fun unlockRandomTask(cost: Int, random: kotlin.random.Random = kotlin.random.Random.Default): String? {
        val locked = taskIdList.filter { it !in unlockedTaskIdList }
        if (locked.isEmpty() || heartCount < cost) {
            return null
        }
        val taskId = locked[random.nextInt(locked.size)]
        heartCount -= cost
        unlockedTaskIdList.add(taskId)
        save()
        return taskId
    }

    fun recordShownGuideDialog() {
        shownGuideDialog = true
        save()
    }

    private fun save() {
        PrefsUtil.putString(SAVED_KEY, Gson().toJson(this))
    }

    companion object {
        private const val SAVED_KEY = "prefPrincessEventInfo"

        /** Loaded once from preferences; an unreadable JSON gives an empty state. */
        val princessEventInfo: PrincessEventInfo by lazy {
            try {
                Gson().fromJson(PrefsUtil.getString(SAVED_KEY, "{}"), PrincessEventInfo::class.java) ?: PrincessEventInfo()
            } catch (e: Exception) {
                PrincessEventInfo()
            }
        }
    }
}
