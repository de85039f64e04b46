package com.ixvonix.lib

/** The kind of each list the server has answered (its taskType, 1 for wallpaper lists). */
object TaskListCache {
    @JvmField
    val taskTypes: MutableMap<String, Int> = HashMap()
}
