package com.yalantis.ucrop.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Stand-in for uCrop's crop ratio label (com.yalantis.ucrop, not served here), such as "4:3": g and
 * h are its two sides, e their ratio (0 keeps the picture's own ratio). b() shows the sides as text.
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
        context.obtainStyledAttributes(attrs, R.styleable.ucrop_AspectRatioTextView).apply {
            g = getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_x, 0f)
            h = getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_y, 0f)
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
