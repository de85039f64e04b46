package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet

/** A picture tile of the princess event: locked until the user unlocks it. */
class PrincessEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr)
