package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * How often one picture was shown, clicked, started, finished and shared, in that order in the
 * constructor. Every property has a default so the mapper can create an empty instance and fill it
 * field by field.
 */
@JsonObject
data class ReportEventItem(
        @field:uz3("show")
        @JsonField(name = ["show"])
        var show: Int = 0,
        @field:uz3("click")
        @JsonField(name = ["click"])
        var click: Int = 0,
        @field:uz3("start")
        @JsonField(name = ["start"])
        var start: Int = 0,
        @field:uz3("finish")
        @JsonField(name = ["finish"])
        var finish: Int = 0,
        @field:uz3("share")
        @JsonField(name = ["share"])
        var share: Int = 0
)
