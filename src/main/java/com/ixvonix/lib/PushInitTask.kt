package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import com.norsalix.art.runAppInit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The work PaintingApplication.onCreate posts to the main thread (kind 27): the app's start-up
 * (runAppInit: SDKs, device class, version bookkeeping, database, lifecycle callbacks), run as a
 * coroutine on the main thread.
 */
class PushInitTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 27) {
            val app = target as PaintingApplication
            MainScope().launch(Dispatchers.Main) { runAppInit(app) }
        }
    }
}
