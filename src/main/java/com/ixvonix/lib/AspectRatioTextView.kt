package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A crop ratio label such as "4:3": g and h are its two sides, e their ratio (0 keeps the
 * picture's own ratio). b() shows the sides as text.
 */
class AspectRatioTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    @JvmField
    var g = 0f

    @JvmField
    var h = 0f

    @JvmField
    var e = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AspectRatioTextView).apply {
            g = getFloat(R.styleable.AspectRatioTextView_ratioX, 0f)
            h = getFloat(R.styleable.AspectRatioTextView_ratioY, 0f)
            recycle()
        }
        e = if (g == 0f || h == 0f) 0f else g / h
        b()
    }

    /** Shows the ratio, or "Original" when it keeps the picture's own. */
    fun b() {
        text = if (e == 0f) context.getString(R.string.crop_ratio_original) else "${g.toInt()}:${h.toInt()}"
    }
}
