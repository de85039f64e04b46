package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * One choice of the fill animation settings: animEffect (layout attribute) is the value that
 * choosing it stores; the selected choice shows the selected background.
 */
class SettingsAnimEffectItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    var animEffect: Boolean = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsAnimEffectItem)
        animEffect = a.getBoolean(R.styleable.SettingsAnimEffectItem_animEffect, false)
        a.recycle()
        isClickable = true
    }
}
