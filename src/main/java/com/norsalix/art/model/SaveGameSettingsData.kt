package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cloud save of the settings screen's choices (type_settings). The defaults are the app's
 * own.
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameSettingsData(
        @field:uz3("highlight_area_pattern")
        @JsonField(name = ["highlight_area_pattern"])
        var highlightAreaPattern: Int = 3,
        @field:uz3("show_complete_in_library")
        @JsonField(name = ["show_complete_in_library"])
        var showCompleteInLibrary: Boolean = false,
        @field:uz3("anim_effect_thumbnail")
        @JsonField(name = ["anim_effect_thumbnail"])
        var animEffectThumbnail: Boolean = false,
        @field:uz3("finished_vibration")
        @JsonField(name = ["finished_vibration"])
        var finishedVibration: Boolean = false,
        @field:uz3("auto_change_color")
        @JsonField(name = ["auto_change_color"])
        var autoChangeColor: Boolean = true,
        @field:uz3("show_double_hints")
        @JsonField(name = ["show_double_hints"])
        var showDoubleHints: Boolean = true,
        @field:uz3("show_stars_animation")
        @JsonField(name = ["show_stars_animation"])
        var showStarsAnimation: Boolean = true,
        @field:uz3("skin")
        @JsonField(name = ["skin"])
        var skin: Int = 0,
        @field:uz3("play_music")
        @JsonField(name = ["play_music"])
        var playMusic: Boolean = false
) : SaveGameBaseData()
