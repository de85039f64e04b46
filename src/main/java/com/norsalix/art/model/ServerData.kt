package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The server's current date, which check-in screens compare with the device's date. month runs
 * from 1 to 12.
 */
@JsonObject
data class ServerData(
    @field:uz3("year")
    @JsonField(name = ["year"])
    var year: Int = 0,
    @field:uz3("month")
    @JsonField(name = ["month"])
    var month: Int = 0,
    @field:uz3("day")
    @JsonField(name = ["day"])
    var day: Int = 0
) {
    /**
     * Year, month (1 to 12) and day of month.
     */
    val date: Triple<Int, Int, Int>
        get() = Triple(year, month, day)
}
