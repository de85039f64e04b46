package com.ixvonix.lib

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import kotlin.math.roundToInt

/** The height in dp that text takes when drawn with this paint's size in the typeface. */
fun Paint.getHighestTitleH2(resources: Resources, typeface: Typeface?, text: String): Int {
    val paint = Paint(this)
    paint.typeface = typeface
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    return (bounds.height() / resources.displayMetrics.density).roundToInt()
}
