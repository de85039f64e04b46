package com.ixvonix.lib

/**
 * A reminder of pictures left in progress, a day after the last launch.
 * Switched by the remote setting local_push_in_progress.
 */
object ReminderPush : LocalPush() {
    private const val TYPE = "PushTypeInProgress"

    override fun getPriority() = 10

    override fun getIntervalDays() = 1

    override fun isDue(lastTime: Long) = isSwitchedOnAndElapsed("local_push_in_progress", lastTime)

    override fun getTypeName() = TYPE
}
