package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.ConstellationType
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
        @JsonFieldName("redeemedSet")
        var redeemedSet: MutableSet<String> = mutableSetOf(),
        @JsonFieldName("finishedTaskIdSet")
        var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
        @JsonFieldName("taskIdList")
        var taskIdList: MutableList<String> = mutableListOf(),
) {
    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    fun hasEnoughStar(count: Int): Boolean = starCount >= count

    /** Callers check hasEnoughStar first; the balance never goes below 0. */
    fun consumeStar(count: Int) {
        starCount = (starCount - count).coerceAtLeast(0)
        save()
    }

    fun addStar(count: Int) {
        starCount += count
        save()
    }

    fun isRedeemed(type: ConstellationType): Boolean = type.name in redeemedSet

    fun isAllRedeemed(): Boolean = ConstellationType.values().all { isRedeemed(it) }

    /**
     * Spends [REDEEM_STAR_COUNT] stars on a constellation, which unlocks its picture. False, and
     * nothing spent, when the stars are too few or the constellation is redeemed already.
     */
    fun redeem(type: ConstellationType): Boolean {
        if (isRedeemed(type) || !hasEnoughStar(REDEEM_STAR_COUNT)) {
            return false
        }
        starCount -= REDEEM_STAR_COUNT
        redeemedSet.add(type.name)
        save()
        return true
    }

    /** A picture of the event painted to the end counts once. */
    fun recordTaskFinished(taskId: String) {
        if (finishedTaskIdSet.add(taskId)) {
            save()
        }
    }

    /** The event's pictures in constellation order, as its theme lists them. */
    fun updateTaskIdList(taskIds: List<String>) {
        if (taskIds != taskIdList) {
            taskIdList = taskIds.toMutableList()
            save()
        }
    }

    /** Every constellation's picture is painted: the poster can be shared and downloaded. */
    fun isAllFinished(): Boolean = finishedTaskIdSet.size >= ConstellationType.values().size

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

        /** The stars one constellation costs. */
        const val REDEEM_STAR_COUNT = 400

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
