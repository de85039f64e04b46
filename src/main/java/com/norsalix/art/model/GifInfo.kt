package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import com.norsalix.art.common.domain.entities.BannerInfoTheme

/**
 * One animated banner of the gallery. gifType says what a tap opens: 1 the default action, 2 a
 * child page (referenceKey, parentKey), 3 the link in url, 11 the theme described in theme, 16 to
 * 18 the item named by referenceKey (18: a task list, kept only while that list exists).
 */
@JsonObject
data class GifInfo(
    @field:uz3("id")
    @JsonField(name = ["id"])
    var id: String? = null,
    @field:uz3("gif_type")
    @JsonField(name = ["gif_type"])
    var gifType: Int = 0,
    @field:uz3("reference_key")
    @JsonField(name = ["reference_key"])
    var referenceKey: String? = null,
    @field:uz3("parent_key")
    @JsonField(name = ["parent_key"])
    var parentKey: String? = null,
    @field:uz3("url")
    @JsonField(name = ["url"])
    var url: String? = null,
    @field:uz3("theme")
    @JsonField(name = ["theme"])
    var theme: BannerInfoTheme = BannerInfoTheme()
)
