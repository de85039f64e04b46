package com.ixvonix.lib

/** Tells whether a picture comes as an animation pack rather than a plain content zip. */
object PackCheck {
    /** A picture is a pack when its known brief is an animation picture with a pack to fetch. */
    @JvmStatic
    fun isPack(taskId: String): Boolean {
        val brief = AdListenerHolder.findBriefById(taskId) ?: return false
        return brief.isAnimTask && !brief.animUrl.isNullOrEmpty()
    }
}
