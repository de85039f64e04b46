package com.ixvonix.lib

import com.norsalix.art.view.EasterTaskView

/** Loads the preview of an Easter tile's picture being painted, fresh each time. */
class EasterPreviewRunnable(
    private val view: EasterTaskView,
    @Suppress("UNUSED_PARAMETER") taskType: Int,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") needPolling: Boolean
) : Runnable {
    override fun run() {
        loadTaskPreview(view.previewView, previewSource(path), view.animationView, true)
    }
}
