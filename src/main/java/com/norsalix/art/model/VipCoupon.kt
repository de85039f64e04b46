package com.norsalix.art.model

/**
 * A coupon for a discounted VIP subscription, won as a reward. couponType 0 is yearly, 1 monthly
 * and 2 weekly; timestamp is when it was won, in milliseconds.
 */
data class VipCoupon(
    val couponType: Int = 0,
    val timestamp: Long = 0L
)
