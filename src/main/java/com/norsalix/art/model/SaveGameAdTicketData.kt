package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cloud save of the ad tickets the user holds (type_ad_ticket).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameAdTicketData(
        @field:uz3("ticket_count")
        @JsonField(name = ["ticket_count"])
        var ticketCount: Int = 0
) : SaveGameBaseData()
