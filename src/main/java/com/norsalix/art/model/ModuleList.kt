package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The modules of the explore tab.
 */
@JsonObject
data class ModuleList(
    @field:uz3("modules")
    @JsonField(name = ["modules"])
    var modulesList: List<Module> = emptyList()
)
