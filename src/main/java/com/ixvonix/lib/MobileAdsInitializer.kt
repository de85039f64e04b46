package com.ixvonix.lib

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Starts the ads SDK, once consent allows requesting ads. */
object MobileAdsInitializer {
    @JvmStatic
    fun initialize(context: Context) = MobileAds.initialize(context)
}
