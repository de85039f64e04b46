package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The home page's prompt to keep painting the last picture. It is posted a delayed action
 * (RunnableDispatcher kind 20) that puts the prompt away once its time is up.
 */
class KeepPaintingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        /** The prompt's time is up: it hides. */
        @JvmStatic
        fun runDelayedAction(view: KeepPaintingView) {
            view.visibility = View.GONE
        }
    }
}
