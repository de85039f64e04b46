package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * One offer of the St Patrick's Day page: coins for a picture (type 0) or for 1, 5 or 15 hints
 * (types 1, 2, 3). The offer is told by the view's id in the page's layout; a tap hands it to the
 * listener, which checks the coins.
 */
class SpdItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onHintRedeem(type: Int, hintCount: Int, coins: Int)
        fun onPictureRedeem(type: Int, coins: Int)
    }

    private val titleView = AppCompatTextView(context)
    private val priceView = AppCompatTextView(context)
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(priceView)
        setOnClickListener {
            val offer = offer() ?: return@setOnClickListener
            if (offer.type == TYPE_PICTURE) {
                listener?.onPictureRedeem(offer.type, offer.coins)
            } else {
                listener?.onHintRedeem(offer.type, offer.hints, offer.coins)
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
        reset()
    }

    /** Shows the offer again as new: what it gives and what it costs. */
    fun reset() {
        val offer = offer() ?: return
        titleView.text = if (offer.type == TYPE_PICTURE) {
            resources.getString(R.string.spd_item_picture)
        } else {
            resources.getString(R.string.spd_item_hints, offer.hints)
        }
        priceView.text = resources.getString(R.string.spd_item_coins, offer.coins)
        isEnabled = true
    }

    private fun offer(): Offer? = OFFERS[id]

    private class Offer(val type: Int, val hints: Int, val coins: Int)

    private companion object {
        const val TYPE_PICTURE = 0

        val OFFERS = mapOf(
            R.id.spd_item_pic to Offer(TYPE_PICTURE, 0, 30),
            R.id.spd_item_1_hint to Offer(1, 1, 10),
            R.id.spd_item_5_hint to Offer(2, 5, 40),
            R.id.spd_item_15_hint to Offer(3, 15, 100),
        )
    }
}
