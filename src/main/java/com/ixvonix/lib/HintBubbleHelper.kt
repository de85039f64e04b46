package com.ixvonix.lib

import android.app.Activity
import android.view.View
import com.norsalix.art.coloring.color.number.paint.skull.R

/** The bubble beside the painting screen's hint button that offers double hints. */
class HintBubbleHelper {
    private var bubble: View? = null

    /** Finds the bubble in [activity]'s screen. */
    fun bind(activity: Activity) {
        bubble = activity.findViewById(R.id.cl_double_hints)
    }

    fun show() {
        bubble?.visibility = View.VISIBLE
    }

    fun hide() {
        bubble?.visibility = View.GONE
    }
}
