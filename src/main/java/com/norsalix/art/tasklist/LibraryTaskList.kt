/*
 * Holds a parsed task-list payload: an optional badge guide and a list of task entries that
 * defaults to empty when its field is absent.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

@JsonObject
data class LibraryTaskList(
        @field:uz3("badge_guide")
        @JsonField(name = ["badge_guide"])
        var badgeGuide: BadgeImageData? = null,
        @field:uz3("cate_List")
        @JsonField(name = ["cate_List"])
        var taskList: List<LibraryTaskData> = emptyList()
)
