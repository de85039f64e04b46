package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * An event module: its groups of pictures, opened one after another. claimedRewardSet is not sent
 * by the server; the app fills it with the indexes (in groupList) of the groups whose reward was
 * claimed.
 */
@JsonObject
data class ModuleEvent(
    @field:uz3("group_list")
    @JsonField(name = ["group_list"])
    var groupList: List<Group> = emptyList(),
    var claimedRewardSet: Set<Int> = emptySet()
)
