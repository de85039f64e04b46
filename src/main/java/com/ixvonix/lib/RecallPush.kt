package com.ixvonix.lib

/**
 * Calls back a user who has not opened the app for 3 days.
 * Switched by the remote setting local_push_inactive_3_days.
 */
object RecallPush : LocalPush() {
    private const val TYPE = "PushTypeInactive3Days"

    override fun getPriority() = 8

    override fun getIntervalDays() = 3

    override fun isDue(lastTime: Long) = isSwitchedOnAndElapsed("local_push_inactive_3_days", lastTime)

    override fun getTypeName() = TYPE
}
