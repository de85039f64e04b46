/*
 * Compound view for one voting option: it inflates the voting item layout, fills the preview image
 * and name from XML attributes, and reports taps on its vote button. The type string and both
 * resource ids are read once in the constructor from the styled attributes. The owner sets
 * position and the listener afterwards. The click handler reads both when the button is tapped, so
 * it sees whatever values they hold then. The count field and the count and badge views are public
 * and are not changed here.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R.styleable
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class VotingItemView : ConstraintLayout {

  lateinit var topBadgeView: AppCompatImageView
  lateinit var countView: AppCompatTextView
  lateinit var voteButton: AppCompatTextView

  var type = ""
  /** The votes the item shows. */
  var count = 0
  var position = 0
  private var previewResId = DEFAULT_VALUE
  private var nameResId = DEFAULT_VALUE

  var listener: OnVoteListener? = null

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    context.obtainStyledAttributes(attrs, styleable.VotingItemView)
        .apply {
          try {
            // Indexes 0 to 2 are positions in the VotingItemView styleable array, and a missing
            // type becomes an empty string.
            type = getString(2) ?: ""
            // A missing resource attribute yields 0, so the name attribute must be set:
            // getString(0) throws Resources.NotFoundException, while setImageResource(0) just
            // clears the preview.
            previewResId = getResourceId(1, 0)
            nameResId = getResourceId(0, 0)
          } finally {
            // recycle sits in finally so the TypedArray is released even when a read throws.
            recycle()
          }
        }

    LayoutInflater.from(context).inflate(R.layout.layout_voting_item, this, true)

    val previewView = findViewById<AppCompatImageView>(R.id.iv_voting_item_preview)
    topBadgeView = findViewById(R.id.iv_voting_top_1)
    val nameView = findViewById<AppCompatTextView>(R.id.tv_voting_item_name)
    countView = findViewById<AppCompatTextView>(R.id.tv_voting_item_count)
    voteButton = findViewById<AppCompatTextView>(R.id.tv_voting_item_vote)

    previewView.setImageResource(previewResId)
    nameView.text = context.getString(nameResId)

    // The lambda reads position and type on each click instead of capturing them now, so later
    // assignments to position reach the listener.
    voteButton.setOnClickListener { listener?.onVote(position, type) }
  }

  override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
    // Each touch event goes to DetectTouchUtils first; the dispatch result is returned unchanged.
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
   * The owner implements this to receive the item's position and type when its vote button is
   * tapped.
   */
  interface OnVoteListener {
    fun onVote(position: Int, type: String)
  }

  companion object {

    private const val DEFAULT_VALUE = 0

  }
}
