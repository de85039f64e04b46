/*
 * Shows one day cell of a check-in calendar: refresh() compares the cell's month and day with
 * today's date and with a set of checked-in dates from shared preferences, picks one of four
 * statuses, and restyles the background, label, text color, ad image and Lottie animation from it.
 * The click handler reads only that status. Status is computed nowhere but refresh(), so refresh()
 * must run again after month, day, the stored set or the current date changes.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.ixvonix.lib.Helpers
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Calendar

class EasterCheckInDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = sDefault) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Tap callback: checked is false when the cell is already checked in (status 1) and true when
     * it is today's open cell (status 2); taps in other statuses send nothing.
     */
    interface CheckInListener {
        fun onCheckInChanged(view: EasterCheckInDayView, checked: Boolean)
    }

    companion object {
        private const val sDefault = 0
    }

    /** The cell's date; the event page sets each cell's month and day. */
    var month = 3
    var day = 1
    /**
     * Key looked up in the stored set, built without zero padding, e.g. month 4 and day 9 give
     * "4_9".
     */
    val date : String
        get() = "${month}_${day}"

    private val container : ConstraintLayout
    private val adImage : AppCompatImageView
    private val text : AppCompatTextView
    private val lottieToday : LottieAnimationView

    /**
     * 0 means missed, 1 checked in, 2 today and not yet checked in, 3 a future day not yet
     * unlocked.
     */
    var status = 0
        private set

    var listener : CheckInListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_easter_check_in_day, this, true)
        container = findViewById(R.id.cl_container)
        adImage = findViewById(R.id.iv_ad)
        text = findViewById(R.id.tv_text)
        lottieToday = findViewById(R.id.lottie_today)
        // Runs once with the defaults 3 and 1, so the cell shows some state before the page
        // assigns its real date.
        refresh()
        setOnClickListener {
            when (status) {
                1 -> listener?.onCheckInChanged(this, false)
                2 -> listener?.onCheckInChanged(this, true)
            }
        }
    }

    fun refresh() {
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero based; adding 1 puts it on the same 1 to 12 scale as this.month.
        val month = today.get(Calendar.MONTH) + 1
        val dayOfMonth = today.get(Calendar.DAY_OF_MONTH)

        val prefs = context.applicationContext.getSharedPreferences(
            "misc_prefs",
            Context.MODE_PRIVATE
        )
        val dateSet = Helpers.getStringSetPref(prefs, "pref2023EasterCheckInDateSet")
        val set = HashSet(dateSet)
        // Branch order matters: the future test comes first, so a future date already in the set
        // still shows as locked, and checked-in beats today. With today as 4/9: cell 4/10 gives 3,
        // cell 4/9 in the set gives 1, cell 4/9 not in the set gives 2, and cell 4/8 not in the
        // set gives 0. Only month and day are compared, not the year.
        status = when {
            this.month > month ||
                    this.day > dayOfMonth && this.month == month -> 3 // 待解锁
            set.contains(date) -> 1 // 已签到
            this.month == month && this.day == dayOfMonth -> 2 // 当天可签到
            else -> 0 // 漏签
        }

        container.setBackgroundResource(
            when (status) {
                0 -> R.drawable.btn_easter_normal
                1 -> R.drawable.btn_easter_cheched_in
                // Resource id 0 removes the background for today's cell.
                2 -> 0
                3 -> R.drawable.btn_easter_normal
                else -> 0
            }
        )

        adImage.visibility = if (status == 0) View.VISIBLE else View.GONE

        text.text = when (status) {
            0 -> context.getString(R.string.day_status_makeup)
            1 -> context.getString(R.string.day_status_checked_in)
            2 -> context.getString(R.string.sign_in_dialog_today)
            // A future cell shows its own month and day through the m_over_n format.
            3 -> context.getString(R.string.m_over_n, this.month, this.day)
            else -> ""
        }

        text.setTextColor(when (status) {
            0 -> Color.parseColor("#FA6766")
            1 -> Color.parseColor("#D56E00")
            2 -> Color.WHITE
            3 -> Color.parseColor("#629B96")
            else -> Color.BLACK
        })

        // Cancelling in the else branch stops the animation when a later refresh moves the cell
        // out of status 2.
        if (status == 2) {
            lottieToday.visibility = View.VISIBLE
            lottieToday.playAnimation()
        } else {
            lottieToday.visibility = View.GONE
            lottieToday.cancelAnimation()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each touch is reported to DetectTouchUtils before normal dispatch, and the result of
        // super decides whether the event is handled.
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
