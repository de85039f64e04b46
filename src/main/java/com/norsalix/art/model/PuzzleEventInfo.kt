package com.norsalix.art.model

import android.content.Context
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.util.concurrent.ConcurrentHashMap

/**
 * One puzzle event as the server sends it (inside PuzzleEventResponse). Each finished picture
 * uncovers one piece of a poster; once all are finished the poster picture (posterId) can be
 * coloured. Times are epoch seconds. What the user did in the event is kept apart in
 * [puzzleEventSaveInfo], stored in preferences per event id.
 */
@JsonObject
class PuzzleEventInfo(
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
        // The poster picture. It is in resList but is not one of the pieces.
        @field:uz3("poster_id")
        @JsonField(name = ["poster_id"])
        var posterId: String? = null,
        @field:uz3("puzzle_bg")
        @JsonField(name = ["puzzle_bg"])
        var puzzleBg: String? = null,
        @field:uz3("puzzle_top_bg")
        @JsonField(name = ["puzzle_top_bg"])
        var puzzleTopBg: String? = null,
        @field:uz3("puzzle_img_title_date")
        @JsonField(name = ["puzzle_img_title_date"])
        var puzzleImgTitleDate: String? = null,
        @field:uz3("puzzle_img_desc")
        @JsonField(name = ["puzzle_img_desc"])
        var puzzleImgDesc: String? = null,
        @field:uz3("puzzle_bg_area")
        @JsonField(name = ["puzzle_bg_area"])
        var puzzleBgArea: String? = null,
        // Background of the pictures' area when the pictures are square (task type 0).
        @field:uz3("puzzle_bg_area_square")
        @JsonField(name = ["puzzle_bg_area_square"])
        var puzzleBgAreaSquare: String? = null,
        // Background of the pictures' area when the pictures are wallpapers (task type 1).
        @field:uz3("puzzle_bg_area_wallpaper")
        @JsonField(name = ["puzzle_bg_area_wallpaper"])
        var puzzleBgAreaWallpaper: String? = null,
        @field:uz3("puzzle_img_border_overall")
        @JsonField(name = ["puzzle_img_border_overall"])
        var puzzleImgBorderOverall: String? = null,
        @field:uz3("puzzle_mask_left_1")
        @JsonField(name = ["puzzle_mask_left_1"])
        var puzzleMaskLeft1: String? = null,
        @field:uz3("puzzle_mask_right_1")
        @JsonField(name = ["puzzle_mask_right_1"])
        var puzzleMaskRight1: String? = null,
        @field:uz3("puzzle_mask_left_2")
        @JsonField(name = ["puzzle_mask_left_2"])
        var puzzleMaskLeft2: String? = null,
        @field:uz3("puzzle_mask_right_2")
        @JsonField(name = ["puzzle_mask_right_2"])
        var puzzleMaskRight2: String? = null,
        @field:uz3("puzzle_mask_left_3")
        @JsonField(name = ["puzzle_mask_left_3"])
        var puzzleMaskLeft3: String? = null,
        @field:uz3("puzzle_mask_right_3")
        @JsonField(name = ["puzzle_mask_right_3"])
        var puzzleMaskRight3: String? = null,
        @field:uz3("puzzle_unlock_left_1")
        @JsonField(name = ["puzzle_unlock_left_1"])
        var puzzleUnlockLeft1: String? = null,
        @field:uz3("puzzle_unlock_right_1")
        @JsonField(name = ["puzzle_unlock_right_1"])
        var puzzleUnlockRight1: String? = null,
        @field:uz3("puzzle_unlock_left_2")
        @JsonField(name = ["puzzle_unlock_left_2"])
        var puzzleUnlockLeft2: String? = null,
        @field:uz3("puzzle_unlock_right_2")
        @JsonField(name = ["puzzle_unlock_right_2"])
        var puzzleUnlockRight2: String? = null,
        @field:uz3("puzzle_unlock_left_3")
        @JsonField(name = ["puzzle_unlock_left_3"])
        var puzzleUnlockLeft3: String? = null,
        @field:uz3("puzzle_color_button")
        @JsonField(name = ["puzzle_color_button"])
        var puzzleColorButton: String? = null,
        @field:uz3("puzzle_color_button_unable")
        @JsonField(name = ["puzzle_color_button_unable"])
        var puzzleColorButtonUnable: String? = null,
        @field:uz3("puzzle_bg_guide_popups")
        @JsonField(name = ["puzzle_bg_guide_popups"])
        var puzzleBgGuidePopups: String? = null,
        @field:uz3("puzzle_img_guide_popups")
        @JsonField(name = ["puzzle_img_guide_popups"])
        var puzzleImgGuidePopups: String? = null,
        @field:uz3("puzzle_popups_close_icon")
        @JsonField(name = ["puzzle_popups_close_icon"])
        var puzzlePopupsCloseIcon: String? = null,
        // A debugging event opens its pictures without unlocking them.
        @field:uz3("is_debugging")
        @JsonField(name = ["is_debugging"])
        var isDebugging: Boolean = false,
) {
    /** Set by init, which runs on each event taken from a server response. */
    @Transient
    var isFromServer: Boolean = false
        private set

    /** Read from preferences on first use; transient, so it is never part of the event's JSON. */
    @Transient
    private var saveInfo: EventSaveInfo? = null

    val puzzleEventSaveInfo: EventSaveInfo
        get() = saveInfo ?: EventSaveInfo.load(saveKey).also { saveInfo = it }

    private val saveKey: String
        get() = "prefEventSaveInfo_" + (id ?: "")

    /**
     * Prepares an event taken from a server response before it is cached: marks it as from the
     * server and reads its save info (callers run this off the main thread).
     */
    fun init() {
        isFromServer = true
        puzzleEventSaveInfo
    }

    fun isInInterval(): Boolean = nowInInterval(startAt, endAt)

    /**
     * Every piece is uncovered: every task of the event's list (as last given to
     * updateTaskIdList) but the poster is recorded done. False while the list is not known yet.
     */
    val isFinishedAllTasks: Boolean
        get() {
            val pieces = puzzleEventSaveInfo.taskIdList.filter { it != posterId }
            return pieces.isNotEmpty() && puzzleEventSaveInfo.finishedTaskIdSet.containsAll(pieces)
        }

    fun recordShownGuideDialog() {
        puzzleEventSaveInfo.shownGuideDialog = true
        puzzleEventSaveInfo.save(saveKey)
    }

    fun recordTaskDone(taskId: String) {
        puzzleEventSaveInfo.finishedTaskIdSet.add(taskId)
        puzzleEventSaveInfo.save(saveKey)
    }

    /** The first locked picture of a puzzle event opens without an ad; this spends that. */
    fun recordUnlockFirstPic() {
        puzzleEventSaveInfo.unlockFirstPic = true
        puzzleEventSaveInfo.save(saveKey)
    }

    /** Replaces the event's task ids, in list order, and keeps them with the save info. */
    fun updateTaskIdList(taskIdList: List<String>) {
        puzzleEventSaveInfo.taskIdList = taskIdList.toMutableList()
        puzzleEventSaveInfo.save(saveKey)
    }

    /**
     * Downloads the guide dialog's images (background, button, close icon) into Glide's cache,
     * then calls [callback] on the main thread with true when all of them loaded. Must be called
     * on the main thread.
     */
    fun checkGuideDialogImageLoaded(context: Context, callback: (Boolean) -> Unit) {
        preloadEventImages(context, listOf(puzzleBgGuidePopups, puzzleImgGuidePopups, puzzlePopupsCloseIcon), callback)
    }

    companion object {
        /** The events received from the server, by id. Filled off the main thread, read on it. */
        val puzzleInfoMap: MutableMap<String, PuzzleEventInfo> = ConcurrentHashMap()

        fun getEvent(id: String?): PuzzleEventInfo? = id?.let { puzzleInfoMap[it] }

        /** Of the events running now, the one that started last; null when none is running. */
        val activateEvent: PuzzleEventInfo?
            get() = puzzleInfoMap.values.filter { it.isInInterval() }.maxByOrNull { it.startAt ?: 0L }
    }
}
