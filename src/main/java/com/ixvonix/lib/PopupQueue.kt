package com.ixvonix.lib

/**
 * The home page's popups at launch, shown one after another so that they never overlap: each
 * task, in priority order, is asked whether it is due and then shown; the next one waits until
 * it is done (showNext). The queue stops when the page is gone.
 */
object PopupQueue {

    class State {
        /** A popup of the queue is on screen. */
        @JvmField
        var isShowing = false
    }

    @JvmField
    val state = State()

    private var owner: GalleryPopupOwner? = null
    private val pending = ArrayList<GuideTask>()

    @JvmStatic
    fun start(owner: GalleryPopupOwner, tasks: List<GuideTask>) {
        reset()
        this.owner = owner
        pending.addAll(tasks.sortedByDescending { it.priority })
        showNext()
    }

    /** The popup on screen is done: the next due task is shown. */
    @JvmStatic
    fun showNext() {
        state.isShowing = false
        while (pending.isNotEmpty()) {
            if (owner?.isAlive != true) {
                reset()
                return
            }
            val task = pending.removeAt(0)
            if (task.shouldRun()) {
                state.isShowing = true
                task.execute()
                return
            }
        }
    }

    /** Drops the rest of the queue. */
    @JvmStatic
    fun reset() {
        pending.clear()
        state.isShowing = false
        owner = null
    }
}
