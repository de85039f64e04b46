/*
 * RecyclerView adapter over coupons. Each row inflates item_vip_coupon, labels the plan from
 * couponType and shows the coupon's timestamp as a date in the default locale. Each row also gets
 * a ClickListenerPair bound to this adapter and the coupon.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.VipCoupon
import java.text.DateFormat
import java.util.Date

/**
 * The grid of the user's VIP coupons (the remaining-VIP page): each shows its plan and when it was
 * won; a tap goes to [listener] (ClickListenerPair kind 6, which also logs it).
 */
class VipCouponDialog(private val context: Context) : RecyclerView.Adapter<VipCouponDialog.CouponHolder>() {

    interface OnCouponClickListener {
        fun onCouponClick(coupon: VipCoupon)
    }

    @JvmField
    var listener: OnCouponClickListener? = null

    /**
     * Assigning a new list calls no notify method, so the rows change only when the adapter is
     * told to redraw.
     */
    var coupons: List<VipCoupon> = emptyList()

    override fun getItemCount(): Int = coupons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHolder =
        CouponHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val coupon = coupons[position]
        // Type 0 shows year and 1 shows month; any other value, such as 2 or -1, shows week.
        holder.type.setText(
            when (coupon.couponType) {
                0 -> R.string.vip_coupon_year
                1 -> R.string.vip_coupon_month
                else -> R.string.vip_coupon_week
            }
        )
        // The timestamp is read as milliseconds since the epoch, as Date(long) expects.
        holder.time.text = DateFormat.getDateInstance().format(Date(coupon.timestamp))
        // Set on every bind, so a recycled row's listener is replaced with one for its new coupon.
        holder.itemView.setOnClickListener(ClickListenerPair(6, this, coupon))
    }

    class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        val type: AppCompatTextView = view.findViewById(R.id.tv_coupon_type)
        val time: AppCompatTextView = view.findViewById(R.id.tv_coupon_time)
    }
}
