package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A spinner over a dimmed cover, shown while a list or an ad loads. It takes the touches that
 * reach it, so the screen below can't be used meanwhile.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        setBackgroundColor(context.resources.getColor(R.color.loading_cover, context.theme))
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setLoading() {
        visibility = VISIBLE
    }

    fun setGone() {
        visibility = GONE
    }
}
