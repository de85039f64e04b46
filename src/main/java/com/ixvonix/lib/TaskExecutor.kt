package com.ixvonix.lib

import java.util.concurrent.Executors

/** Runs short background work off the main thread, one task after another. */
object TaskExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
