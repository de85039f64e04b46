package com.ixvonix.lib

/**
 * One popup of the home page's launch queue (PopupQueue): a guide, a promotion, a permission
 * request. The queue asks the tasks in priority order; a task that shows something calls
 * PopupQueue.showNext() once the user is done with it.
 */
interface GuideTask {
    /** Higher first. */
    val priority: Int

    fun shouldRun(): Boolean

    fun execute()
}
