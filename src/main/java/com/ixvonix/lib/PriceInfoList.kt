package com.ixvonix.lib

/** The cached prices of one product type, stored as JSON. */
class PriceInfoList {
    val priceInfos = ArrayList<PriceInfo>()
}
