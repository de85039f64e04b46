package com.norsalix.art.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvonix.lib.AdKind
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdType
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.NativeBannerAdListener
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A native ad cell in a picture list. It shows a spinner while its ad loads through the list's
 * native units (highest price first) and then the ad in [container]; [NativeBannerAdListener]
 * puts the ad in.
 */
class NativeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isCompact: Boolean = false

    /** Which ad layout the listener inflates: 1 the recommend list's, otherwise the library's. */
    var layoutStyle: Int = 0

    /** Set once the cell is gone for good; a late ad is then destroyed, not shown. */
    var isReleased: Boolean = false

    /** The unit of the ad shown (or the best one tried); cheaper units are then skipped. */
    var loadedAd: AdType? = null

    var currentAd: NativeAd? = null

    val loadingView: View?
    val container: ViewGroup?

    init {
        LayoutInflater.from(context).inflate(R.layout.view_native_banner, this, true)
        loadingView = findViewById(R.id.loading)
        container = findViewById(R.id.ad_container)
    }

    fun loadAd(context: Context) {
        val ads = listOf(AdType(HintAdHelper.getAdId("admob_native_ad_list"), AdKind.AD_TYPE_ADMOB_NATIVE_AD))
        val loader = AdLoader(ads)
        loader.listener = NativeBannerAdListener(this, ads, context)
        loader.load()
    }
}
