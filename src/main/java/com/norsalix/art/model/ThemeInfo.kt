package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer for one theme id.
 */
@JsonObject
data class ThemeInfo(
    @field:uz3("theme")
    @JsonField(name = ["theme"])
    var theme: Theme? = null
)
