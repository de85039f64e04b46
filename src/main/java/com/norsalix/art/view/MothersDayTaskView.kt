package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A picture tile of the Mother's Day event. Besides the picture it shows how many of the hearts
 * that the tile holds are collected ("1/2").
 */
class MothersDayTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EventTaskView(context, attrs, defStyleAttr) {

    private val heartsView = AppCompatTextView(context).also { addView(it) }

    /** [count] of the tile's [max] hearts are collected. */
    fun setHearts(count: Int, max: Int) {
        heartsView.text = context.getString(R.string.m_over_n_no_space, count, max)
    }
}
