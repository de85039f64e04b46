package com.ixvonix.lib

/**
 * One ad request's outcome as its callbacks share it: set when the reward arrived (or the wait
 * ended), read when the ad closes. Its companion keeps the module titles by id and the pictures
 * whose unlock was started in each module.
 */
class AdLoadCallbackHolder {
    @JvmField
    var flag = false

    /** Records that an unlock of taskId was started in moduleId. */
    fun recordUnlockAttempt(moduleId: String?, taskId: String) {
        unlockAttempts.getOrPut(moduleId ?: "") { HashSet() }.add(taskId)
    }

    companion object {
        @JvmField
        val instance = AdLoadCallbackHolder()

        @JvmField
        val moduleTitles = HashMap<String, String>()

        @JvmField
        val unlockAttempts = HashMap<String, MutableSet<String>>()
    }
}
