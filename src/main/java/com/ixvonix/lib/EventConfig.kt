package com.ixvonix.lib

/** Ids of the events this build knows by name. */
object EventConfig {
    /** The badge quest's theme id; this build has none on the server, so it is empty. */
    @JvmField
    val badgeQuestId: String = ""
}
