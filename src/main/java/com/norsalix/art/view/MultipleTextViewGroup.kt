package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of text items; a tap on one reports the item's text (its tag) to [listener]. */
class MultipleTextViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(text: String)
    }

    var listener: OnItemClickListener? = null
}
