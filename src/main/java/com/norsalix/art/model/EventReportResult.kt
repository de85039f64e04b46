package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's answer to a posted vote or cloud save: error code 0 means accepted, and an answer
 * without a code counts as not accepted. Every property has a default so the mapper can create an
 * empty instance and fill it field by field.
 */
@JsonObject
data class EventReportResult(
        @field:uz3("error_code")
        @JsonField(name = ["error_code"])
        var errorCode: Int = -1
)
