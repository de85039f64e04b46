package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The home page's badge for the achievement of coming back on more days; its tap
 * (ClickDispatcher7 kind 5) does nothing more.
 */
class AchievementReturnDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs)
