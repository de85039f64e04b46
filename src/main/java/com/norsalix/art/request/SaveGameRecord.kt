package com.norsalix.art.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One kind of cloud-saved data as the server keeps it: the JSON text the app uploaded.
 */
@JsonObject
class SaveGameRecord(
    @field:uz3("json")
    @JsonField(name = ["json"])
    var json: String = ""
)
