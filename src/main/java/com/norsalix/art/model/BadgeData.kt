package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer for one badge key (inside ResultData). A null badge means the key is unknown
 * to the server.
 */
@JsonObject
data class BadgeData(
        @field:uz3("badge")
        @JsonField(name = ["badge"])
        var badge: Badge? = null
)
