package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The app's per-picture counts for the report server, with who sends them. The counts are keyed
 * by task id. Every property has a default so the mapper can create an empty instance and fill it
 * field by field.
 */
@JsonObject
data class EventReport(
        @field:uz3("uid")
        @JsonField(name = ["uid"])
        var uid: String? = null,
        @field:uz3("package_name")
        @JsonField(name = ["package_name"])
        var packageName: String? = null,
        @field:uz3("country")
        @JsonField(name = ["country"])
        var country: String? = null,
        @field:uz3("version")
        @JsonField(name = ["version"])
        var version: Int = 0,
        @field:uz3("events")
        @JsonField(name = ["events"])
        var events: MutableMap<String, ReportEventItem> = HashMap()
)
