package com.norsalix.art.model

/**
 * One achievement and the user's standing in it: achieveLevel is the level reached, and
 * collectedLevel the level whose reward was collected.
 */
data class Achievement(
    var achievementId: Int = 0,
    var achieveLevel: Int = 0,
    var collectedLevel: Int = 0
)
