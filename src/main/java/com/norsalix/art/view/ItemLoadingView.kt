package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinner a list cell shows until its picture has loaded. */
class ItemLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
