package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/** A journey stage's pictures in a two-column grid, as BaseTaskAdapter shows them. */
class JourneyTaskAdapter(context: Context, owner: LifecycleOwner) :
    BaseTaskAdapter(context, spanCount = 2, lifecycleOwner = owner)
