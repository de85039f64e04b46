package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet

/** A picture tile of a card collecting event: locked until the event's props unlock it. */
class CardEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr)
