package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import kotlin.math.roundToInt

/**
 * Checks made before a view or an image load touches its activity.
 */
object ActivityUtils {

    /**
     * False for a null context and for one that belongs to a finishing or destroyed activity;
     * Glide and fragment transactions throw on those.
     */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return current !is Activity || (!current.isFinishing && !current.isDestroyed)
    }

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
