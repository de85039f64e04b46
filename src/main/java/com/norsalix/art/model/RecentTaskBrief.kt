package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/** A picture of the recent list; the home list keeps the ids it has already shown. */
@JsonObject
class RecentTaskBrief(
    @field:uz3("id") @JsonField(name = ["id"])
    var id: String = "",
)
