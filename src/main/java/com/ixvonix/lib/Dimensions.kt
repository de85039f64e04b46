package com.ixvonix.lib

import android.content.res.Resources

/** Converts density-independent pixels to pixels on this device's screen. */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

val Float.dpToPx: Float
    get() = dpToPx(this)
