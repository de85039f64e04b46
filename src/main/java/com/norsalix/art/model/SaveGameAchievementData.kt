package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import com.norsalix.art.database.entity.AchievementInfo

/**
 * The cloud save of the user's achievements (type_achievement).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameAchievementData(
        @field:uz3("achievement_list")
        @JsonField(name = ["achievement_list"])
        var achievementList: List<AchievementInfo> = emptyList()
) : SaveGameBaseData()
