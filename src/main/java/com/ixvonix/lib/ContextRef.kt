package com.ixvonix.lib

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The application context for code that has none at hand; PaintingApplication.onCreate sets it.
 */
object ContextRef {
    @JvmField
    var contextRef: WeakReference<Context>? = null
}
