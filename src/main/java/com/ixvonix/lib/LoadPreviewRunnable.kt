package com.ixvonix.lib

/** Loads a picture's preview into a tile (Easter, racing) once the tile's queue reaches it. */
class LoadPreviewRunnable(
    @Suppress("UNUSED_PARAMETER") taskType: Int,
    private val target: Any,
    private val path: String?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {
    override fun run() {
        val (imageView, loading) = previewViewsOf(target) ?: return
        loadTaskPreview(imageView, previewSource(path ?: return), loading, false)
    }
}
