package com.norsalix.art.activity

/**
 * What a store product grants: [count] items (hints, diamonds or coins; Int.MAX_VALUE for
 * unlimited hints) of a [type] (1 a one-off pack, 2 a subscription's hints, 3 unlimited or
 * premium), and whether the store offers it for purchase ([makePurchase]).
 */
data class Merchandise @JvmOverloads constructor(
    @JvmField val count: Int = 0,
    @JvmField val type: Int = 0,
    @JvmField val makePurchase: Boolean = false
) : java.io.Serializable {
    val isMakePurchase: Boolean get() = makePurchase
    val isAvailable: Boolean get() = makePurchase
}
