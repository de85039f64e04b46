package com.ixvonix.lib

/** A product's price as cached in the preferences (amount in the currency's units). */
class PriceInfo(val productId: String, val currencyCode: String, val amount: Double)
