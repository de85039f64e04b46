package com.ixvonix.lib

/** MAX placements and ad features as some screens ask for them (see RewardAdHelper, HintAdHelper). */
object RemoteAdConfig {
    /** Whether opening a picture from a list may show an ad first. */
    @JvmField
    var enableEnterDetailAd = true

    /** Whether pictures can be unlocked with ad tickets. */
    @JvmStatic
    val enableAdTicket: Boolean get() = ModuleFlags.enableAdTicket

    @JvmField
    val adManager = RewardAdHelper

    @JvmStatic fun isPlacementEnabled(placement: String) = HintAdHelper.isMaxSource(placement)
    @JvmStatic fun isAdLoaded(placement: String) = RewardAdHelper.isReady(placement)
    @JvmStatic fun isEnabled(placement: String) = RewardAdHelper.isReady(placement)
    @JvmStatic fun setAdListener(callback: AdManager.AdCallback2?, placement: String) =
        RewardAdHelper.setListener(callback, placement)
}
