package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * One choice of how the painting screen highlights the area of the chosen color: highlightPattern
 * (layout attribute) is the value that choosing it stores under prefHighlightAreaPattern; the
 * chosen one is shown selected.
 */
class SettingsHighlightAreaItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    var highlightPattern: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsHighlightAreaItem)
        highlightPattern = a.getInt(R.styleable.SettingsHighlightAreaItem_highlightPattern, 0)
        a.recycle()
        isClickable = true
    }
}
