package com.ixvonix.lib

import com.norsalix.art.view.AutoScrollRecyclerView
import java.util.TimerTask

/** One step of the picture strip's scrolling, run on the timer's thread and done on the view's. */
class AutoScrollTask(private val view: AutoScrollRecyclerView) : TimerTask() {
    override fun run() {
        view.post(DeferredTask(view, 7))
    }
}
