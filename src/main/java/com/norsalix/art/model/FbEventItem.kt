package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One post of the app's community (Facebook) event list: a picture with a title and the page it
 * links to. Every property has a default so the mapper can create an empty instance and fill it
 * field by field.
 */
@JsonObject
data class FbEventItem(
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String = "",
        @field:uz3("title")
        @JsonField(name = ["title"])
        var title: String? = null,
        @field:uz3("image")
        @JsonField(name = ["image"])
        var image: String? = null,
        @field:uz3("url")
        @JsonField(name = ["url"])
        var url: String? = null
)
