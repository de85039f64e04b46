package com.ixvonix.lib

import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The hint store page: when the store's prices arrive (ObserverDispatcher kind 8) its 12-hint,
 * 50-hint, unlimited-hint and remove-ads labels show them and [isLoadingPrices] is cleared.
 */
class HintStoreFragment : Fragment() {

    @JvmField
    var isLoadingPrices = true

    @JvmField
    var hintLeftPrice: TextView? = null

    @JvmField
    var hintMiddlePrice: TextView? = null

    @JvmField
    var hintRightPrice: TextView? = null

    @JvmField
    var tvRemoveAdsPrice: TextView? = null
}
