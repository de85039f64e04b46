package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * The racing event, run from the app's own theme list: each finished picture uncovers one of the
 * six pieces of a poster picture. Its dates come from the event list (epoch seconds). The whole
 * object is kept in preferences as one JSON string under [SAVED_KEY]; every field has a default so
 * that "{}" or a partial JSON still yields a usable instance.
 */
class FuriousRacingEventInfo(
        @JsonFieldName("startAt")
        var startAt: Long = 0L,
        @JsonFieldName("endAt")
        var endAt: Long = 0L,
        @JsonFieldName("taskIdList")
        var taskIdList: MutableList<String> = mutableListOf(),
        @JsonFieldName("finishedTaskIdSet")
        var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
        @JsonFieldName("unlockFirstPic")
        var unlockFirstPic: Boolean = false,
) {
    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    /** One piece per finished task, so six finished tasks uncover the poster. */
    val isFinishedAllTasks: Boolean
        get() = finishedTaskIdSet.size >= PIECE_COUNT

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

    fun recordTaskDone(taskId: String) {
        finishedTaskIdSet.add(taskId)
        save()
    }

    /** The first locked picture opens without an ad; this spends that. */
    fun recordUnlockFirstPic() {
        unlockFirstPic = true
        save()
    }

    private fun save() {
        PrefsUtil.putString(SAVED_KEY, Gson().toJson(this))
    }

    companion object {
        private const val SAVED_KEY = "prefFuriousRacingEventInfo"
        private const val PIECE_COUNT = 6

        /** Loaded once from preferences; an unreadable JSON gives an empty state. */
        val furiousRacingEventInfo: FuriousRacingEventInfo by lazy {
            try {
                Gson().fromJson(PrefsUtil.getString(SAVED_KEY, "{}"), FuriousRacingEventInfo::class.java)
                        ?: FuriousRacingEventInfo()
            } catch (e: Exception) {
                FuriousRacingEventInfo()
            }
        }
    }
}
