/*
 * A transparent card showing two counts, hints and pictures, each formatted through the multiply_n
 * string. It is visible only if HalloweenActivityInterval reports the color task interval when the
 * view is built. Visibility is decided once in init, so a banner created outside the interval
 * stays hidden until other code changes it.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.HalloweenActivityInterval
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class HalloweenColorTaskBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val hintCountView: TextView
    private val picCountView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.halloween_color_task_banner_view, this, true)
        hintCountView = findViewById(R.id.hint_count)
        picCountView = findViewById(R.id.pic_count)
        // A transparent drawable replaces the card's default background fill.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Checked only at construction, not on later attach or redraw.
        visibility = if (HalloweenActivityInterval.isInHalloweenColorTaskInterval()) View.VISIBLE else View.GONE
    }

    /**
     * Both setters format through the same string, so hint and picture counts read alike.
     */
    fun setHintCount(count: Int) {
        hintCountView.text = context.getString(R.string.multiply_n, count)
    }

    fun setPicsCount(count: Int) {
        picCountView.text = context.getString(R.string.multiply_n, count)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are reported to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
