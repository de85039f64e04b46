package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One group of an event module. It opens at openTime (seconds since the epoch) and holds
 * taskCount pictures, listed in coloringList once it is open. finishCount is not sent by the
 * server; the app sets it to the number of the group's pictures the user has finished.
 */
@JsonObject
data class Group(
    @field:uz3("name")
    @JsonField(name = ["name"])
    var name: String = "",
    @field:uz3("brief")
    @JsonField(name = ["brief"])
    var brief: String? = null,
    @field:uz3("open_time")
    @JsonField(name = ["open_time"])
    var openTime: Long = 0L,
    @field:uz3("task_count")
    @JsonField(name = ["task_count"])
    var taskCount: Int = 0,
    @field:uz3("coloring_list")
    @JsonField(name = ["coloring_list"])
    var coloringList: List<PaintingTaskBrief> = emptyList(),
    var finishCount: Int = 0
) {
    /**
     * True once every picture of a non-empty group is finished.
     */
    val isFinished: Boolean
        get() = taskCount > 0 && finishCount >= taskCount
}
