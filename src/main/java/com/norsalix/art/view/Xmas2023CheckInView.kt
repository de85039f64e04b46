/*
 * Shows a panel of twelve day views, numbered 14 to 25, inflated from one layout, and sends their
 * day, remedy and ad clicks on to one listener. The constructor inflates the layout and uses
 * XmasCheckInFragment.phaseTwoActive to choose which of two sections is visible. It then binds the
 * day fields and replaces each day view's listener with one that forwards to this view's listener.
 * getDayView maps a day number to its field, and callers may set listener at any time because
 * forwarding reads it on each event.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvonix.lib.XmasCheckInFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Xmas2023CheckInDay
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class Xmas2023CheckInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each field is assigned once in init from the inflated layout; being lateinit, reading one
     * before its assignment throws.
     */
    lateinit var day14View: Xmas2023CheckInDayView
    lateinit var day15View: Xmas2023CheckInDayView
    lateinit var day16View: Xmas2023CheckInDayView
    lateinit var day17View: Xmas2023CheckInDayView
    lateinit var day18View: Xmas2023CheckInDayView
    lateinit var day19View: Xmas2023CheckInDayView
    lateinit var day20View: Xmas2023CheckInDayView

    lateinit var day21View: Xmas2023CheckInDayView
    lateinit var day22View: Xmas2023CheckInDayView
    lateinit var day23View: Xmas2023CheckInDayView
    lateinit var day24View: Xmas2023CheckInDayView
    lateinit var day25View: Xmas2023CheckInDayView

    /**
     * Receives clicks from every day view; while null, events are dropped because the forwarders
     * use safe calls.
     */
    var listener: Xmas2023CheckInDayView.OnCheckInDayClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xmas2023_check_in, this, true)

        // The flag is read only once, at construction, so exactly one of the two sections shows
        // and later changes to the flag are not reflected in an existing view.
        findViewById<View>(R.id.cl_close).visibility = if (!XmasCheckInFragment.phaseTwoActive) VISIBLE else GONE
        findViewById<View>(R.id.cl_open).visibility = if (!XmasCheckInFragment.phaseTwoActive) GONE else VISIBLE

        // These assignments must come before the loop below, since getDayView reads the lateinit
        // fields and would throw if any were unset.
        day14View = findViewById(R.id.xmas2023_check_in_day_view_12_14)
        day15View = findViewById(R.id.xmas2023_check_in_day_view_12_15)
        day16View = findViewById(R.id.xmas2023_check_in_day_view_12_16)
        day17View = findViewById(R.id.xmas2023_check_in_day_view_12_17)
        day18View = findViewById(R.id.xmas2023_check_in_day_view_12_18)
        day19View = findViewById(R.id.xmas2023_check_in_day_view_12_19)
        day20View = findViewById(R.id.xmas2023_check_in_day_view_12_20)

        day21View = findViewById(R.id.xmas2023_check_in_day_view_12_21)
        day22View = findViewById(R.id.xmas2023_check_in_day_view_12_22)
        day23View = findViewById(R.id.xmas2023_check_in_day_view_12_23)
        day24View = findViewById(R.id.xmas2023_check_in_day_view_12_24)
        day25View = findViewById(R.id.xmas2023_check_in_day_view_12_25)
        // Forward every day view's events to this view's listener
        (14..25).forEach {
            getDayView(it)?.run {
                // Inside run, an unqualified listener is the day view's own, so this overwrites
                // it; the qualified this@Xmas2023CheckInView reaches the outer listener.
                listener = object : Xmas2023CheckInDayView.OnCheckInDayClickListener {
                    override fun onDayClick(day: Xmas2023CheckInDay) {
                        // The outer listener is looked up when the event fires, not captured here,
                        // so one set after construction still receives events.
                        this@Xmas2023CheckInView.listener?.onDayClick(day)
                    }

                    override fun onRemedyClick(day: Xmas2023CheckInDay) {
                        this@Xmas2023CheckInView.listener?.onRemedyClick(day)
                    }

                    override fun onAdClick(day: Xmas2023CheckInDay) {
                        this@Xmas2023CheckInView.listener?.onAdClick(day)
                    }
                }
            }
        }
    }

    /**
     * Returns the matching field for 14 through 25 and null for anything else, for example null
     * for 13 or 26, so the init loop over 14..25 never gets null.
     */
    fun getDayView(day: Int): Xmas2023CheckInDayView? {
        return when (day) {
            14 -> day14View
            15 -> day15View
            16 -> day16View
            17 -> day17View
            18 -> day18View
            19 -> day19View
            20 -> day20View
            21 -> day21View
            22 -> day22View
            23 -> day23View
            24 -> day24View
            25 -> day25View
            else -> null
        }
    }

    /**
     * Each touch event goes to DetectTouchUtils.viewOnTouch first, then through normal
     * ConstraintLayout dispatch, whose result is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("bolts", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
