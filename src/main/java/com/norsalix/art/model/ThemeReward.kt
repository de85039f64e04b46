package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * A reward for finishing a theme: rewardCount of rewardType, where 0 is hints, 1 ad tickets and
 * 2 the props of the running collecting event.
 */
@JsonObject
data class ThemeReward(
    @field:uz3("reward_type")
    @JsonField(name = ["reward_type"])
    var rewardType: Int = 0,
    @field:uz3("reward_count")
    @JsonField(name = ["reward_count"])
    var rewardCount: Int = 0
)
