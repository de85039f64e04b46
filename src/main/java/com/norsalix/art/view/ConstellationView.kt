package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * One constellation on the event's sky: 0 not redeemed (dim), 1 lit for a moment while the draw
 * runs, 2 redeemed (bright).
 */
class ConstellationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var state = 0
        private set

    init {
        setImageResource(R.drawable.img_constellation)
        setState(0)
    }

    fun setState(state: Int) {
        this.state = state
        isSelected = state == 1
        isActivated = state == 2
        alpha = when (state) {
            2 -> 1f
            1 -> 0.8f
            else -> 0.35f
        }
    }
}
