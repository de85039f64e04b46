package com.ixvonix.lib

/**
 * Loads the preview of a picture being painted (the file of the user's progress) into a tile or an
 * image view, fresh each time.
 */
class ProcessingPreviewRunnable @JvmOverloads constructor(
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") taskType: Int,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") needPolling: Boolean,
    @Suppress("UNUSED_PARAMETER") kind: Int = 0
) : Runnable {
    override fun run() {
        val (imageView, loading) = previewViewsOf(target) ?: return
        loadTaskPreview(imageView, previewSource(path), loading, true)
    }
}
