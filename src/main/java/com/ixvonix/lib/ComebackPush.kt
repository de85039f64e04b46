package com.ixvonix.lib

/**
 * The daily push for every user.
 * Switched by the remote setting local_push_all_user.
 */
object ComebackPush : LocalPush() {
    private const val TYPE = "PushTypeAllUser"

    override fun getPriority() = 7

    override fun getIntervalDays() = 1

    override fun isDue(lastTime: Long) = isSwitchedOnAndElapsed("local_push_all_user", lastTime)

    override fun getTypeName() = TYPE
}
