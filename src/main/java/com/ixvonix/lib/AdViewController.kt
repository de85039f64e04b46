/*
 * Shows or hides the activity's ad view when a config flag changes. Showing loads an ad only if
 * the view holds none. Hiding destroys a held NativeAd and clears the reference, so the next show
 * loads a fresh one.
 */
package com.ixvonix.lib

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.norsalix.art.activity.PaintingTaskActivity

class AdViewController(private val activity: PaintingTaskActivity) : ConfigHolder.Listener {
    override fun onChanged(show: Boolean) {
        val adView = activity.adView
        if (show) {
            adView.visibility = View.VISIBLE
            if (adView.ad == null) {
                val context = adView.context
                adView.loadAd(context)
            }
        } else {
            adView.visibility = View.GONE
            val ad = adView.ad
            if (ad is NativeAd) {
                ad.destroy()
            }
            adView.ad = null
        }
    }
}
