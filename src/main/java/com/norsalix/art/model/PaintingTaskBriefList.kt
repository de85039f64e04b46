package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One page of a picture list as the server delivers it, with the list's kind and its optional
 * transfer (cross-promotion) slot.
 */
@JsonObject
class PaintingTaskBriefList(
    @field:uz3("list") @JsonField(name = ["list"])
    var fullList: List<PaintingTaskBrief> = emptyList(),
    @field:uz3("recent_list") @JsonField(name = ["recent_list"])
    var recentList: List<RecentTaskBrief>? = null,
    /** The list's kind; 1 is a wallpaper list, which gets no ad slots. */
    @field:uz3("task_type") @JsonField(name = ["task_type"])
    var taskType: Int = 0,
    @field:uz3("transfer_url") @JsonField(name = ["transfer_url"])
    var transferUrl: String? = null,
    @field:uz3("transfer_img") @JsonField(name = ["transfer_img"])
    var transferImg: String? = null,
    /** 1-based position of the transfer slot. */
    @field:uz3("transfer_index") @JsonField(name = ["transfer_index"])
    var transferIndex: Int = 0,
) {
    /** The briefs a list screen shows: jigsaw pictures, which this app does not paint, are left out. */
    val displayList: List<PaintingTaskBrief>
        get() = fullList.filterNot { it.isJigsaw }
}
