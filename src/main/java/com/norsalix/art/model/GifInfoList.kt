package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The gallery's animated banners.
 */
@JsonObject
data class GifInfoList(
    @field:uz3("gif_list")
    @JsonField(name = ["gif_list"])
    var gifList: List<GifInfo> = emptyList()
)
