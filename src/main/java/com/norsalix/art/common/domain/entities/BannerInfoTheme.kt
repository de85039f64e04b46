package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The theme a banner opens: its title, the link to its page (swapUrl), its banner image, a short
 * brief and a longer description.
 */
@JsonObject
data class BannerInfoTheme(
    @field:uz3("title")
    @JsonField(name = ["title"])
    var title: String? = null,
    @field:uz3("swap_url")
    @JsonField(name = ["swap_url"])
    var swapUrl: String? = null,
    @field:uz3("banner_img2")
    @JsonField(name = ["banner_img2"])
    var bannerImg2: String? = null,
    @field:uz3("brief")
    @JsonField(name = ["brief"])
    var brief: String? = null,
    @field:uz3("description")
    @JsonField(name = ["description"])
    var description: String? = null
)
