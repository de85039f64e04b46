package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

/**
 * Checks made before a view or an image load touches its activity (the decompiled files also reach
 * them through DimenUtils, ContextUtils, CommonUtils and Extensions).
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
    fun isValidContext(context: Context?): Boolean = isContextValid(context)

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean = isContextValid(context)

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean = isContextValid(context)

    @JvmStatic
    fun isAlive(context: Context?): Boolean = isContextValid(context)

    @JvmStatic
    fun isActive(context: Context?): Boolean = isContextValid(context)

    /** False for a fragment that is not attached, or whose activity is finishing or destroyed. */
    @JvmStatic
    fun isFragmentAlive(fragment: Fragment): Boolean = isContextValid(fragment.activity)

    @JvmStatic
    fun toPixelSize(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
