package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * The two-column grid of picture cards that detail screens and event dialogs show, over a list
 * they hand in with applyFilteredList.
 */
class PaintingTaskAdapter @JvmOverloads constructor(context: Context, lifecycleOwner: LifecycleOwner? = null) :
    BaseTaskAdapter(context, spanCount = 2, lifecycleOwner = lifecycleOwner, label = null)
