package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One badge of the badge quests as the server sends it, with its pictures. The two id fields are
 * the task ids joined in one string (callers test a task id with contains), for the tasks opened so
 * far and for those the user collected in this badge.
 */
@JsonObject
data class Badge(
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String = "",
        @field:uz3("res_list")
        @JsonField(name = ["res_list"])
        var resList: List<PaintingTaskBrief> = emptyList(),
        @field:uz3("opened_task_ids")
        @JsonField(name = ["opened_task_ids"])
        var openedTaskIds: String = "",
        @field:uz3("collected_task_ids")
        @JsonField(name = ["collected_task_ids"])
        var collectedTaskIds: String = ""
)
