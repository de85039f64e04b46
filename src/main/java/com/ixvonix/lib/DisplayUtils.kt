package com.ixvonix.lib

import android.content.res.Resources

/** Density-independent sizes in pixels (the decompiled files also call this class DimenUtils and DensityUtils). */
object DisplayUtils {

    /** dp to px at the screen's density: 10 dp is 30 px at density 3. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
