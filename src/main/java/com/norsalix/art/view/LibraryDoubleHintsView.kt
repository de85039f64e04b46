/*
 * Builds its hint bubble in code and keeps it hidden until setHintVisible(true) is called. The
 * bubble's tap handler reads the listener field when tapped, so setListener can be called before
 * or after the bubble is shown.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * The library's "double hints" entrance: a tap on its hint bubble (shown by [setHintVisible])
 * asks the listener for the reward.
 */
class LibraryDoubleHintsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onRewardClick()
    }

    private var listener: Listener? = null

    private val hintBubble = AppCompatTextView(context).apply {
        text = "x2"
        gravity = Gravity.CENTER
        setBackgroundColor(0xFFFFC107.toInt())
        setTextColor(0xFF3E2723.toInt())
        visibility = View.GONE
        // The listener is read at tap time, not captured here, so a tap with no listener set does
        // nothing.
        setOnClickListener { listener?.onRewardClick() }
    }

    init {
        // The bubble wraps its text and sits in the top end corner.
        addView(hintBubble, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setHintVisible(visible: Boolean) {
        hintBubble.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
