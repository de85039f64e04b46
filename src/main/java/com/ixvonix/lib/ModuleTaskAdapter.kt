package com.ixvonix.lib

import android.content.Context

/**
 * A module's pictures in a two-column grid, as BaseTaskAdapter shows them; [showScript] shows the
 * pictures' tags (the module types whose pictures carry script badges).
 */
class ModuleTaskAdapter(context: Context, showScript: Boolean, @Suppress("UNUSED_PARAMETER") moduleType: Int) :
    BaseTaskAdapter(context, showTagLabels = showScript, spanCount = 2)
