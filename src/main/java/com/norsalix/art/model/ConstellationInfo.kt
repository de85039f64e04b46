package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * The constellations event, run from the app's own event list: stars are spent to redeem
 * constellations. Its dates come from the event list (epoch seconds). The whole object is kept in
 * preferences as one JSON string under [SAVED_KEY]; every field has a default so that "{}" or a
 * partial JSON still yields a usable instance.
 */
class ConstellationInfo(
        @JsonFieldName("startAt")
        var startAt: Long = 0L,
        @JsonFieldName("endAt")
        var endAt: Long = 0L,
        @JsonFieldName("starCount")
        var starCount: Int = 0,
        @JsonFieldName("shownFinishDialog")
        var shownFinishDialog: Boolean = false,
) {
    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    fun hasEnoughStar(count: Int): Boolean = starCount >= count

    /** Callers check hasEnoughStar first; the balance never goes below 0. */
    fun consumeStar(count: Int) {
        starCount = (starCount - count).coerceAtLeast(0)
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
        private const val SAVED_KEY = "prefConstellationInfo"

        /** Loaded once from preferences; an unreadable JSON gives an empty state. */
        val constellationInfo: ConstellationInfo by lazy {
            try {
                Gson().fromJson(PrefsUtil.getString(SAVED_KEY, "{}"), ConstellationInfo::class.java) ?: ConstellationInfo()
            } catch (e: Exception) {
                ConstellationInfo()
            }
        }
    }
}
