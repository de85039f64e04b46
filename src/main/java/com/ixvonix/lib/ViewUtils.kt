package com.ixvonix.lib

import android.content.Context
import android.content.res.Resources
import android.view.View

/** Views looked up by their resource name (the decompiled files also call it GlideLoader.findViewByIdentifier). */
object ViewUtils {

    /** The view under [root] whose id has this name and type ("id"); null when there is none. */
    @JvmStatic
    fun findViewByName(context: Context, resources: Resources, name: String, type: String, root: View?): View? {
        val id = resources.getIdentifier(name, type, context.packageName)
        return if (id == 0) null else root?.findViewById(id)
    }
}
