package com.ixvonix.lib

import android.graphics.Bitmap

/** Receives each frame that [ContourBitmapRenderer.renderSection] draws. */
fun interface RenderCallback {
    fun onRendered(frame: Bitmap)
}
