package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.norsalix.art.coloring.color.number.paint.skull.R

/** What a list shows when it could not load anything: a message and a button to try again. */
class ListNoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val button: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_list_no_data, this, true)
        button = findViewById(R.id.tv_no_data_button)
    }

    fun setButtonOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
