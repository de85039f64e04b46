/*
 * Inflates the empty-state layout once and keeps its title, subtitle and button, so callers can
 * set both texts by resource id and attach the button's action.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/** An empty list's invitation: a title, a line under it and a button that leads somewhere to start. */
class NoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val title: TextView
    private val subtitle: TextView
    private val button: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true)
        title = findViewById(R.id.tv_no_data_title)
        subtitle = findViewById(R.id.tv_no_data_subtitle)
        button = findViewById(R.id.tv_no_data_button)
    }

    /**
     * Both arguments are string resource ids, not text, and each replaces the text shown.
     */
    fun setMessage(titleRes: Int, subtitleRes: Int) {
        title.setText(titleRes)
        subtitle.setText(subtitleRes)
    }

    /**
     * Passing null leaves the button with no action.
     */
    fun setButtonOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
