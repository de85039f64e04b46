package com.ixvonix.lib

/** Ids of the events this build knows by name. */
object EventConfig {
    /** The badge quest's picture list. */
    @JvmField
    val badgeQuestId: String = "badge_quest"
}
