package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One module of the explore tab: a titled row of items. moduleType says what the items are:
 * 1, 6 and 9 list themes, 7 lists apps to install, 10 is an event, and every other type lists
 * pictures to colour. The detail screen also picks its layout by moduleType (1 and 9 designer,
 * 4 daily, 5 with script badges).
 */
@JsonObject
data class Module(
    @field:uz3("id")
    @JsonField(name = ["id"])
    var id: String? = null,
    @field:uz3("module_type")
    @JsonField(name = ["module_type"])
    var moduleType: Int = 0,
    @field:uz3("priority")
    @JsonField(name = ["priority"])
    var priority: Int = 0,
    @field:uz3("title")
    @JsonField(name = ["title"])
    var title: String? = null,
    @field:uz3("module_image")
    @JsonField(name = ["module_image"])
    var moduleImage: String? = null,
    @field:uz3("items")
    @JsonField(name = ["items"])
    var items: List<PaintingTaskBrief> = emptyList()
) {
    val isEventContent: Boolean
        get() = moduleType == TYPE_EVENT

    val isPaintingAPK: Boolean
        get() = moduleType == TYPE_APK

    val isPaintingTaskContent: Boolean
        get() = !isEventContent && !isPaintingAPK && moduleType !in THEME_TYPES

    private companion object {
        const val TYPE_APK = 7
        const val TYPE_EVENT = 10
        val THEME_TYPES = setOf(1, 6, 9)
    }
}
