package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The banners of the gallery's banner pager.
 */
@JsonObject
data class BannerInfoList(
    @JvmField
    @field:uz3("items")
    @JsonField(name = ["items"])
    var items: List<BannerInfo> = emptyList()
)
