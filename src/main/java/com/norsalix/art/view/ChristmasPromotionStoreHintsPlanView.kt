package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A hint plan card of the promotion stores: the plan's title (planTitle), its action or price
 * (tv_action, from planAction until the store's price arrives), a sale mark (iv_sale) and a
 * struck original price (tv_uh_original_price), both hidden until the store shows them.
 */
class ChristmasPromotionStoreHintsPlanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_hints_plan, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChristmasPromotionStoreHintsPlanView)
        findViewById<TextView>(R.id.tv_title).text = a.getString(R.styleable.ChristmasPromotionStoreHintsPlanView_planTitle)
        findViewById<TextView>(R.id.tv_action).text = a.getString(R.styleable.ChristmasPromotionStoreHintsPlanView_planAction)
        a.recycle()
    }
}
