package com.ixvonix.lib

/** Which helper the push SDK's set-up uses to tell whether an activity can still be shown on. */
class ActivityTrackerHolder private constructor() {
    var tracker: ActivityUtils? = null

    companion object {
        @JvmField
        val instance = ActivityTrackerHolder()
    }
}
