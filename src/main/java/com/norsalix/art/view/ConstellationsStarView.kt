package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ConstellationInfo

/**
 * The stars the user holds and the button that spends them on a constellation: with enough stars
 * a tap redeems, with too few it asks for more.
 */
class ConstellationsStarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onRedeem()

        fun onNeedMoreStars()
    }

    var listener: Listener? = null
        private set
    private val countView: AppCompatTextView
    private val buttonView: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_constellations_star, this, true)
        countView = findViewById(R.id.tv_star_count)
        buttonView = findViewById(R.id.tv_button)
        buttonView.setOnClickListener {
            if (ConstellationInfo.constellationInfo.hasEnoughStar(ConstellationInfo.REDEEM_STAR_COUNT)) {
                listener?.onRedeem()
            } else {
                listener?.onNeedMoreStars()
            }
        }
        refresh()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Shows the stars held against the price of one constellation. */
    fun refresh() {
        countView.text = context.getString(R.string.m_over_n_no_space, ConstellationInfo.constellationInfo.starCount, ConstellationInfo.REDEEM_STAR_COUNT)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        buttonView.isEnabled = enabled
    }
}
