package com.norsalix.art.model

import android.content.Context
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.util.concurrent.ConcurrentHashMap

/**
 * One badge event as the server sends it: finishing all of its pictures earns the badge and its
 * poster. Times are epoch seconds. What the user did in the event is kept apart in
 * [badgeEventSaveInfo], stored in preferences per event id.
 */
@JsonObject
class BadgeEventInfo(
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String? = null,
        @field:uz3("start_at")
        @JsonField(name = ["start_at"])
        var startAt: Long? = null,
        @field:uz3("end_at")
        @JsonField(name = ["end_at"])
        var endAt: Long? = null,
        @field:uz3("res_list")
        @JsonField(name = ["res_list"])
        var resList: List<PaintingTaskBrief> = emptyList(),
        @field:uz3("badge_bg")
        @JsonField(name = ["badge_bg"])
        var badgeBg: String? = null,
        @field:uz3("badge_top_bg")
        @JsonField(name = ["badge_top_bg"])
        var badgeTopBg: String? = null,
        @field:uz3("badge_bg_area")
        @JsonField(name = ["badge_bg_area"])
        var badgeBgArea: String? = null,
        @field:uz3("badge_top_img_bright")
        @JsonField(name = ["badge_top_img_bright"])
        var badgeTopImgBright: String? = null,
        @field:uz3("badge_top_img_gray")
        @JsonField(name = ["badge_top_img_gray"])
        var badgeTopImgGray: String? = null,
        @field:uz3("badge_start_button")
        @JsonField(name = ["badge_start_button"])
        var badgeStartButton: String? = null,
        @field:uz3("badge_start_button_unable")
        @JsonField(name = ["badge_start_button_unable"])
        var badgeStartButtonUnable: String? = null,
        @field:uz3("badge_download_button")
        @JsonField(name = ["badge_download_button"])
        var badgeDownloadButton: String? = null,
        @field:uz3("badge_download_button_unable")
        @JsonField(name = ["badge_download_button_unable"])
        var badgeDownloadButtonUnable: String? = null,
        @field:uz3("badge_img_poster")
        @JsonField(name = ["badge_img_poster"])
        var badgeImgPoster: String? = null,
        @field:uz3("badge_bg_popups")
        @JsonField(name = ["badge_bg_popups"])
        var badgeBgPopups: String? = null,
        @field:uz3("badge_popups_btn")
        @JsonField(name = ["badge_popups_btn"])
        var badgePopupsBtn: String? = null,
        @field:uz3("badge_close_popups")
        @JsonField(name = ["badge_close_popups"])
        var badgeClosePopups: String? = null,
        @field:uz3("badge_bg_reward_popups")
        @JsonField(name = ["badge_bg_reward_popups"])
        var badgeBgRewardPopups: String? = null,
        @field:uz3("badge_reward_popups_btn")
        @JsonField(name = ["badge_reward_popups_btn"])
        var badgeRewardPopupsBtn: String? = null,
        // A debugging event opens its pictures without unlocking them.
        @field:uz3("is_debugging")
        @JsonField(name = ["is_debugging"])
        var isDebugging: Boolean = false,
) {
    /** Read from preferences on first use; transient, so it is never part of the event's JSON. */
    @Transient
    private var saveInfo: EventSaveInfo? = null

    val badgeEventSaveInfo: EventSaveInfo
        get() = saveInfo ?: EventSaveInfo.load(saveKey).also { saveInfo = it }

    private val saveKey: String
        get() = "prefEventSaveInfo_" + (id ?: "")

    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    /**
     * Every task of the event's list (as last given to updateTaskIdList) is recorded done. False
     * while the list is not known yet.
     */
    val isFinishedAllTasks: Boolean
        get() = badgeEventSaveInfo.taskIdList.isNotEmpty() &&
                badgeEventSaveInfo.finishedTaskIdSet.containsAll(badgeEventSaveInfo.taskIdList)

    fun recordShownGuideDialog() {
        badgeEventSaveInfo.shownGuideDialog = true
        badgeEventSaveInfo.save(saveKey)
    }

    fun recordTaskDone(taskId: String) {
        badgeEventSaveInfo.finishedTaskIdSet.add(taskId)
        badgeEventSaveInfo.save(saveKey)
    }

    /** The first locked picture of a badge event opens without an ad; this spends that. */
    fun recordUnlockFirstPic() {
        badgeEventSaveInfo.unlockFirstPic = true
        badgeEventSaveInfo.save(saveKey)
    }

    /** Replaces the event's task ids, in list order, and keeps them with the save info. */
    fun updateTaskIdList(taskIdList: List<String>) {
        badgeEventSaveInfo.taskIdList = taskIdList.toMutableList()
        badgeEventSaveInfo.save(saveKey)
    }

    /**
     * Downloads the guide dialog's images (background, button, close icon) into Glide's cache,
     * then calls [callback] on the main thread with true when all of them loaded. Must be called
     * on the main thread.
     */
    fun checkGuideDialogImageLoaded(context: Context, callback: (Boolean) -> Unit) {
        preloadEventImages(context, listOf(badgeBgPopups, badgePopupsBtn, badgeClosePopups), callback)
    }

    companion object {
        /** The events received from the server, by id. Filled off the main thread, read on it. */
        val badgeInfoMap: MutableMap<String, BadgeEventInfo> = ConcurrentHashMap()

        fun getEvent(id: String?): BadgeEventInfo? = id?.let { badgeInfoMap[it] }

        /** Of the events running now, the one that started last; null when none is running. */
        val activateEvent: BadgeEventInfo?
            get() = badgeInfoMap.values.filter { it.isInInterval() }.maxByOrNull { it.startAt ?: 0L }
    }
}
