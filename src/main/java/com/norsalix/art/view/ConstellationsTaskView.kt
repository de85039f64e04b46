package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet

/** A picture tile of the constellations event: locked until its constellation is redeemed. */
class ConstellationsTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr)
