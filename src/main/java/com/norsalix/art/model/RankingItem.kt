package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One ranking of the ranking tab: its key (to load its pictures), title, comment, banner image
 * and the text of its last update.
 */
@JsonObject
data class RankingItem(
    @field:uz3("key")
    @JsonField(name = ["key"])
    var key: String? = null,
    @field:uz3("name")
    @JsonField(name = ["name"])
    var name: String? = null,
    @field:uz3("comment")
    @JsonField(name = ["comment"])
    var comment: String? = null,
    @field:uz3("banner")
    @JsonField(name = ["banner"])
    var banner: String? = null,
    @field:uz3("update_time")
    @JsonField(name = ["update_time"])
    var updateTime: String? = null
)
