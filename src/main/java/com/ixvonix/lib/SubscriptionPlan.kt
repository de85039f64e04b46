package com.ixvonix.lib

/**
 * The subscription plans the promotion stores sell, each a "subs" product. The stores and their
 * click handlers key their cards and logged labels on the declaration order (ordinal), so new
 * plans go at the end.
 */
enum class SubscriptionPlan(@JvmField val productId: String, @JvmField val productType: String = "subs") {
    YEARLY("89.99usd_year"),
    MONTHLY("12.99usd_month"),
    WEEKLY("4.99usd_week"),
    WEEKLY_DISCOUNT("4.99usd_week_discount"),
    YEARLY_DISCOUNT("59.99usd_year_discount"),
    YEARLY_WITHOUT_TRIAL("29.99usd_year_discount"),
    MONTHLY_DISCOUNT("9.99usd_month_discount"),
    YEARLY_XMAS_DISCOUNT("8.99usd_year_discount"),
    YEARLY_DISCOUNT_3999("39.99usd_year"),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas"),
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount"),
    YEARLY_DISCOUNT_999("9.99usd_year_discount"),
    MONTHLY_DISCOUNT_499("4.99usd_month_discount")
}
