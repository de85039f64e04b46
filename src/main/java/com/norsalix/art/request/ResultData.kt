package com.norsalix.art.request

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's envelope around every answer: code 0 means success, and data holds the payload
 * (null when there is none).
 */
@JsonObject
class ResultData<T>(
    @JvmField
    @field:uz3("code")
    @JsonField(name = ["code"])
    var code: Int = 0,
    @JvmField
    @field:uz3("msg")
    @JsonField(name = ["msg"])
    var msg: String? = null,
    @JvmField
    @field:uz3("data")
    @JsonField(name = ["data"])
    var data: T? = null
)
