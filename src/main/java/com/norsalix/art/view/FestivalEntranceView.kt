/*
 * A Lottie view that loops the check_in_entrance.json animation forever and always measures itself
 * as a fixed 80dp square, whatever the parent allows.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.dpToPx
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Calendar

class FestivalEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : LottieAnimationView(context, attrs, defStyle) {

    /**
     * Lazy, so dpToPx runs at first measure rather than during construction; both sides are 80dp
     * rounded to whole pixels.
     */
    private val measureWidthLazy =
        lazy { ActivityUtils.roundToInt(dpToPx(80f)) }
    private val measureHeightLazy =
        lazy { ActivityUtils.roundToInt(dpToPx(80f)) }
    private val measureWidth by measureWidthLazy
    private val measureHeight by measureHeightLazy

    private var showing = false

    private var enabled = false

    init {
        repeatCount = LottieDrawable.INFINITE
        repeatMode = LottieDrawable.RESTART
        // Caching the composition lets later instances reuse the parsed animation instead of
        // parsing the asset again.
        setCacheComposition(true)
        setAnimation("check_in_entrance.json")
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)
        val dayOfMonth = today.get(Calendar.DAY_OF_MONTH)
        // The view starts disabled; setEnable() and setShowing() only store their flags.
        enabled = false
    }

    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    fun setShowing(show: Boolean) {
        showing = show
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super runs first, then its result is replaced by the fixed size; for example, at density
        // 2.5, 80dp becomes 200px on each side.
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("bolts", this, ev)
        // Touches are reported to DetectTouchUtils before normal dispatch.
        return super.dispatchTouchEvent(ev)
    }

}
