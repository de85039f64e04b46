package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import com.norsalix.art.database.entity.Gift

/**
 * The cloud save of the user's gifts (type_gift).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameGiftData(
        @field:uz3("gift_list")
        @JsonField(name = ["gift_list"])
        var giftList: List<Gift> = emptyList()
) : SaveGameBaseData()
