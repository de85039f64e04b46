package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The voting event's three periods as remote config gives them: the whole event, the days one
 * may vote, and the days the theme's pictures are open. A period left out is null. Every property
 * has a default so the mapper can create an empty instance and fill it field by field.
 */
@JsonObject
data class VotingActivityDuration(
        @field:uz3("activity_time")
        @JsonField(name = ["activity_time"])
        var activityTime: ActivityDuration? = null,
        @field:uz3("vote_time")
        @JsonField(name = ["vote_time"])
        var voteTime: ActivityDuration? = null,
        @field:uz3("theme_time")
        @JsonField(name = ["theme_time"])
        var themeTime: ActivityDuration? = null
)
