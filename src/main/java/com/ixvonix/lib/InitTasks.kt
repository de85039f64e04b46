package com.ixvonix.lib

/**
 * Start-up work that runs once the activity callbacks are registered (runAppInit). This build
 * queues none.
 */
class InitTasks private constructor() : Runnable {
    override fun run() {
    }

    companion object {
        @JvmField
        val instance = InitTasks()
    }
}
