package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * The Mother's Day event, run from the app's own theme list: each picture finished while it runs
 * earns a heart, and 15 hearts fill the progress of the event's six pictures. Its dates come from
 * the event list (epoch seconds). The whole object is kept in preferences as one JSON string
 * under [SAVED_KEY]; every field has a default so that "{}" or a partial JSON still yields a usable
 * instance.
 */
class MothersDayInfo(
        @JsonFieldName("startAt")
        var startAt: Long = 0L,
        @JsonFieldName("endAt")
        var endAt: Long = 0L,
        @JsonFieldName("heartCount")
        var heartCount: Int = 0,
        @JsonFieldName("entranceShown")
        var entranceShown: Boolean = false,
) {
    /** Hearts are collected while the event runs, also once all of them are collected. */
    val isEnableCollecting: Boolean
        get() = nowInInterval(startAt, endAt)

    val isHeartFinished: Boolean
        get() = heartCount >= TOTAL_HEARTS

    /** The event's entrance on the home screen is shown once, while the event runs. */
    val isNeedToShowEntrance: Boolean
        get() = isEnableCollecting && !entranceShown

    fun shownEntrance() {
        entranceShown = true
        save()
    }

    fun addHeart() {
        heartCount++
        save()
    }

    /** A missing date is stored as 0, which keeps the event out of its interval. */
    fun updateDate(startAt: Long?, endAt: Long?) {
        this.startAt = startAt ?: 0L
        this.endAt = endAt ?: 0L
        save()
    }

    private fun save() {
        PrefsUtil.putString(SAVED_KEY, Gson().toJson(this))
    }

    companion object {
        private const val SAVED_KEY = "prefMothersDayInfo"
        private const val TOTAL_HEARTS = 15

        /** Loaded once from preferences; an unreadable JSON gives an empty state. */
        val mothersDayInfo: MothersDayInfo by lazy {
            try {
                Gson().fromJson(PrefsUtil.getString(SAVED_KEY, "{}"), MothersDayInfo::class.java) ?: MothersDayInfo()
            } catch (e: Exception) {
                MothersDayInfo()
            }
        }
    }
}
