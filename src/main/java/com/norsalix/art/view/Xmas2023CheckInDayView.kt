/*
 * Compound view for one day of a check-in calendar. It picks one of two layouts from the day's
 * reward type, then styles the background, date, reward icons, counts and a checked or remedy
 * badge by comparing the day's state with today's date. The constructor reads an index attribute,
 * takes month and day from Xmas2023CheckInDay.checkInDayList, inflates the layout and calls
 * updateView. updateView can run again after the day's state changes: it recomputes every visual
 * and replaces the click listener. The second and third icons and counts are nullable because
 * findViewById returns null when the inflated layout lacks those ids.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.CheckInDayClickListener
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.dpToPx
import com.norsalix.art.coloring.color.number.paint.skull.R.styleable
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Xmas2023CheckInDay
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Calendar

class Xmas2023CheckInDayView : ConstraintLayout {

  lateinit var backgroundView: View
  lateinit var dateText: AppCompatTextView
  lateinit var rewardIcon: AppCompatImageView
  lateinit var remedyCountText: AppCompatTextView
  lateinit var countText: AppCompatTextView
  lateinit var checkedIcon: AppCompatImageView

  var rewardIcon2: AppCompatImageView? = null
  var rewardIcon3: AppCompatImageView? = null
  var countText2: AppCompatTextView? = null
  var countText3: AppCompatTextView? = null
  /**
   * Compared with Calendar.MONTH + 1 in updateView, so it is treated as 1-based.
   */
  var month = DEFAULT_VALUE
  var day = DEFAULT_VALUE
  @JvmField
  var listener: OnCheckInDayClickListener? = null

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    context.obtainStyledAttributes(attrs, styleable.Xmas2023CheckInDayView)
        .apply {
          try {
            // The integer attribute indexes checkInDayList, so an index outside the list throws
            // here.
            val index = getInteger(0, 0)
            val checkInDay = Xmas2023CheckInDay.checkInDayList[index]
            month = checkInDay.month
            day = checkInDay.day
          } finally {
            recycle()
          }
        }

    // Only the day number goes to getDay. A null result takes the standard layout, and updateView
    // then returns without styling.
    val checkInDay = Xmas2023CheckInDay.getDay(day)
    val rewardType = checkInDay?.getRewardType()
    // reward type 3 combines hint, ad ticket and card event rewards
    val layoutResId: Int = when (rewardType) {
      3 -> R.layout.view_xmas2023_check_in_day_xmas
      else -> R.layout.view_xmas2023_check_in_day
    }
    // attachToRoot true makes the inflated views children of this view, so the findViewById calls
    // below find them.
    LayoutInflater.from(context).inflate(layoutResId, this, true)

    backgroundView = findViewById<View>(R.id.iv_bg)
    dateText = findViewById<AppCompatTextView>(R.id.tv_date)
    rewardIcon = findViewById<AppCompatImageView>(R.id.iv_icon)
    rewardIcon2 = findViewById<AppCompatImageView>(R.id.iv_icon_2)
    rewardIcon3 = findViewById<AppCompatImageView>(R.id.iv_icon_3)
    remedyCountText = findViewById<AppCompatTextView>(R.id.tv_remedy_count)
    countText = findViewById<AppCompatTextView>(R.id.tv_count)
    countText2 = findViewById<AppCompatTextView>(R.id.tv_count_2)
    countText3 = findViewById<AppCompatTextView>(R.id.tv_count_3)
    checkedIcon = findViewById<AppCompatImageView>(R.id.iv_checked)

    updateView()
  }

  fun updateView() {
    // With no matching day, the view stays as inflated and no click listener is set.
    val checkInDay = Xmas2023CheckInDay.getDay(day) ?: return

    val calendar = Calendar.getInstance()
    // Calendar.MONTH is 0-based, so adding 1 puts it on the same scale as month.
    val currentMonth: Int = calendar.get(Calendar.MONTH) + 1
    val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

    val isChecked = checkInDay.isChecked
    val isToday = month == currentMonth && day == currentDay
    // today or a later day
    val isReachable = !(month <= currentMonth && (month != currentMonth || day < currentDay))
    // On 12.20, day 18 gives true and day 20 gives false. The day check applies whatever the
    // month.
    val isRemedy = month < currentMonth || day < currentDay
    val isRemedyAndNotChecked = isRemedy && !isChecked

    val rewardType = checkInDay.getRewardType()
    val isLastTwoDay = checkInDay.isLastTwoDay

    // Today comes first. Untouched days, meaning not checked and not a missed remedy, get the
    // plain or last-two-days art; checked or missed days get the checked variants.
    backgroundView.setBackgroundResource(
        if (isToday)
          R.drawable.img_xmas2023_check_in_today
        else if (!isChecked && !isRemedyAndNotChecked) {
          if (isLastTwoDay)
            R.drawable.img_xmas2023_check_in_xmas
          else
            R.drawable.img_xmas2023_check_in_not_checked
        } else {
          if (isLastTwoDay)
            R.drawable.img_xmas2023_check_in_xmas_checked
          else
            R.drawable.img_xmas2023_check_in_checked
        }
    )

    dateText.text = if (isToday) "" else "$month.$day"
    // -0x1 is 0xFFFFFFFF, opaque white, used for today and untouched days. Today's date text is
    // blank; other days read like 12.24.
    dateText.setTextColor(
        if (isToday || (!isChecked && !isRemedyAndNotChecked))
          -0x1
        else
          Color.parseColor("#727272")
    )

    // Combined-reward days show three icons with counts. Once checked, they collapse to a single
    // date image.
    if (rewardType == 3) {
      if (isChecked) {
        // The last day in checkInDayList gets the 12_25 image; any other day gets the 12_24 image.
        rewardIcon.setImageResource(
            if (day == Xmas2023CheckInDay.checkInDayList.last().day)
              R.drawable.img_xmas2023_check_in_12_25
            else
              R.drawable.img_xmas2023_check_in_12_24
        )
        (rewardIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
          // The as? cast skips this block unless the params carry margins. The image shrinks to 20
          // dp with a 10 dp top margin, and assigning layoutParams back requests a new layout.
          width = ActivityUtils.roundToInt(dpToPx(20f))
          height = ActivityUtils.roundToInt(dpToPx(20f))
          setMargins(0, ActivityUtils.roundToInt(dpToPx(10f)), 0, 0)
          rewardIcon.layoutParams = this
        }
        rewardIcon2?.visibility = View.GONE
        rewardIcon3?.visibility = View.GONE
      } else {
        // Slot order is hint (0), then ad ticket (2), then card-event props (1), which matches the
        // three count texts below.
        loadRewardIcon(rewardIcon, 0, isReachable)
        loadRewardIcon(rewardIcon2, 2, isReachable)
        loadRewardIcon(rewardIcon3, 1, isReachable)
      }

      countText.text = context.getString(R.string.multiply_n, checkInDay.hintRewardCount)
      countText2?.text = context.getString(R.string.multiply_n, checkInDay.adTicketRewardCount)
      countText3?.text = context.getString(R.string.multiply_n, checkInDay.cardEventRewardCount)
    } else {
      // For other reward types, a checked day among the last two shows the date image instead of a
      // reward icon.
      if (isLastTwoDay && isChecked) {
        rewardIcon.setImageResource(
            if (day == Xmas2023CheckInDay.checkInDayList.last().day)
              R.drawable.img_xmas2023_check_in_12_25
            else
              R.drawable.img_xmas2023_check_in_12_24
        )
      } else {
        loadRewardIcon(rewardIcon, rewardType, isReachable)
      }

      // A missed, unchecked day shows the remedy text in the main count and moves the amount into
      // remedyCountText.
      val rewardCount = checkInDay.getRewardCount(rewardType)
      countText.text = if (isRemedyAndNotChecked)
        context.getString(R.string.xmas2023_remedy)
      else
        context.getString(R.string.multiply_n, rewardCount)

      remedyCountText.visibility = if (isRemedyAndNotChecked) View.VISIBLE else View.GONE
      remedyCountText.text = context.getString(R.string.multiply_n, rewardCount)
    }

    //set text colors and visibility
    if (rewardType == 3) {
      // One color is chosen, checking today first, then checked or missed, then everything else.
      // It is copied to the other two counts, and all three hide once the day is checked.
      countText.setTextColor(
          when {
            isToday -> Color.parseColor("#925B01")
            isChecked || isRemedyAndNotChecked -> Color.parseColor("#979594")
            else -> Color.parseColor("#0089F9")
          })
      countText2?.setTextColor(countText.currentTextColor)
      countText3?.setTextColor(countText.currentTextColor)

      countText.visibility = if (isChecked) View.GONE else View.VISIBLE
      countText2?.visibility = if (isChecked) View.GONE else View.VISIBLE
      countText3?.visibility = if (isChecked) View.GONE else View.VISIBLE
      // In the combined-reward branch, this is the only place remedyCountText's visibility is set.
      remedyCountText.visibility = if (isRemedyAndNotChecked) View.VISIBLE else View.GONE
    } else if (isLastTwoDay && isChecked) {
      // Checked last-two days show only the date image, so the count is hidden and its color left
      // as is.
      countText.visibility = View.GONE
    } else {
      // A missed, unchecked day falls to the else here and takes the same color as today.
      countText.setTextColor(
          when {
            isToday -> Color.parseColor("#925B01")
            isChecked -> Color.parseColor("#979594")
            isLastTwoDay -> Color.parseColor("#0089F9")
            else -> Color.parseColor("#925B01")
          }
      )
    }

    //set checked/remedy icon
    checkedIcon.setImageResource(
        when {
          isChecked -> R.drawable.img_xmas2023_checked
          isRemedyAndNotChecked -> R.drawable.img_xmas2023_remedy
          else -> DEFAULT_VALUE
        }
    )
    checkedIcon.visibility = if (isChecked || isRemedyAndNotChecked) View.VISIBLE else View.GONE

    //set click
    setOnClickListener(CheckInDayClickListener(isChecked, isToday, this, checkInDay, isRemedyAndNotChecked))
  }

  // reward types: 0 hint, 1 card event props, 2 ad ticket
  private fun loadRewardIcon(view: AppCompatImageView?, rewardType: Int, isReachable: Boolean) {
    // A null slot comes from a layout without that icon and is skipped.
    if (view == null) return

    // Reward types other than 0, 1 and 2 leave the image unchanged.
    when (rewardType) {
      0 -> view.setImageResource(
          if (isReachable)
            R.drawable.img_xmas2023_hint_icon_enabled
          else
            R.drawable.img_xmas2023_hint_icon_disabled
      )
      1 ->
        CardEventInfo.activateEvent?.topGatherPropsIcon?.apply {
          if (isReachable)
            ImageLoader.load(view, this, null)
          else {
            Glide.with(context)
                .asBitmap()
                .load(this)
                .into(GrayscaleBitmapTarget(view))
          }
        } ?: kotlin.run {
          view.setImageResource(0)
        }
      2 -> view.setImageResource(
          if (isReachable)
            R.drawable.img_xmas2023_ad_ticket_icon_enabled
          else
            R.drawable.img_xmas2023_ad_ticket_icon_disabled
      )
    }
  }

  override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
    // Each touch event goes to DetectTouchUtils before normal dispatch.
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

  /**
   * Callbacks for a day tap, a remedy tap and an ad tap, each given the day's data.
   */
  interface OnCheckInDayClickListener {
    fun onDayClick(checkInDay: Xmas2023CheckInDay)
    fun onRemedyClick(checkInDay: Xmas2023CheckInDay)
    fun onAdClick(checkInDay: Xmas2023CheckInDay)
  }

  companion object {
    private const val DEFAULT_VALUE = 0
  }
}
