/*
 * Handles ad-loader callbacks that fill a NativeBannerView with an AdMob native ad. The banner
 * view holds the shared state: the last shown wrapper (loadedAd), the current NativeAd, the
 * container and a loading view. loadAd skips any candidate placed later in the ads list than the
 * recorded wrapper, and it requests only the AdMob native kind, through AdManager. showAd inflates
 * a layout, binds the ad's assets, swaps the container's contents and records the new ad and
 * wrapper. When the wrapper is missing or the view is released, showAd destroys the ad object and
 * shows nothing.
 */
package com.ixvonix.lib

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.coloring.color.number.paint.skull.R

class NativeBannerAdListener(
  private val bannerView: NativeBannerView,
  private val ads: List<AdType>,
  private val context: Context?
) : AdLoader.AdLoadListener {
  override fun onFail() {
    if (ModuleFlags.isDebug) {
      Log.i("NativeBannerAd", "onFail no ad loaded")
    }
  }

  override fun loadAd(ad: AdType?, result: AdLoadResult) {
    if (ad == null) {
      result.log("No ad wrapper")
      return
    }
    val loadedAd = bannerView.loadedAd
    // the loaded ad wrapper is an ad with higher cpm, do not load other ad
    if (loadedAd != null) {
      // Lower index wins. Example: with ads = [A, B, C] and B loaded (index 1), a request for C
      // (index 2) is skipped, while A or B goes ahead. A wrapper not in the list gets index -1 and
      // so never skips.
      if (ads.indexOf(ad) > ads.indexOf(loadedAd)) {
        result.log("Skip load ad due to higher price ad had been loaded.")
        return
      }
    }

    val adUnitId = ad.adId
    val adType = ad.type

    when (adType) {
      AdKind.AD_TYPE_ADMOB_NATIVE_AD -> {
        // Other ad kinds send no request, but debug builds still log them below.
        AdManager.instance.loadNativeAd(context, adUnitId, result, false, 0, false)
      }
      else -> {}
    }
    if (ModuleFlags.isDebug) {
      Log.i("NativeBannerAd", "${adType.label} $adUnitId")
    }
  }

  override fun showAd(adObject: Any?, wrapper: AdType?) {
    // The arriving ad object is destroyed rather than shown, and loadedAd stays unchanged.
    if (wrapper == null || bannerView.isReleased) {
      if (adObject is NativeAd) {
        adObject.destroy()
      }
      if (adObject is AdView) {
        adObject.destroy()
      }
      return
    }
    val adUnitId = wrapper.adId
    val adType = wrapper.type
    // An empty unit id returns before loadedAd is updated, so the previously recorded wrapper
    // stays in place.
    if (TextUtils.isEmpty(adUnitId)) {
      return
    }

    when (adType) {
      AdKind.AD_TYPE_ADMOB_NATIVE_AD -> run {
        if (adObject == null || adObject !is NativeAd) {
          return@run
        }
        val ad = adObject
        // An ad without a headline is destroyed and the loading view is hidden. return@run leaves
        // only the run block, so loadedAd is still set to this wrapper at the end.
        if (TextUtils.isEmpty(ad.headline)) {
          ad.destroy()
          bannerView.loadingView?.visibility = View.GONE
          return@run
        }
        // Style 1 picks the recommend layout; 0 and any other value pick the library layout.
        val layoutId = when (bannerView.layoutStyle) {
          0 -> {
            R.layout.library_list_ad_view
          }
          1 -> {
            R.layout.recommend_list_ad_view
          }
          else -> {
            R.layout.library_list_ad_view
          }

        }
        // The layout's root must be a NativeAdView, or the cast throws out of this callback.
        val adView =
          LayoutInflater.from(bannerView.context.applicationContext).inflate(layoutId, null, false) as NativeAdView
        val headline = adView.findViewById<AppCompatTextView>(R.id.ad_title)
        val body = adView.findViewById<AppCompatTextView>(R.id.ad_desc)
        val cta = adView.findViewById<AppCompatButton>(R.id.ad_button)
        val icon = adView.findViewById<ImageView>(R.id.ad_icon)
        val mediaView: MediaView = adView.findViewById(R.id.media_view)
        // Registering each asset view tells the NativeAdView which child shows which part of the
        // ad.
        adView.callToActionView = cta
        adView.headlineView = headline
        adView.bodyView = body
        adView.iconView = icon
        adView.mediaView = mediaView
        // The icon is optional; when present, Glide loads it from its uri into the icon view.
        ad.icon?.let { imgView ->
          Glide.with(icon.context).load(imgView.uri).into(icon)
        }
        headline.text = ad.headline
        cta.text = ad.callToAction
        body.text = ad.body

        adView.setNativeAd(ad)
        bannerView.loadingView?.visibility = View.GONE
        // Old ad views are destroyed before the container is cleared, and exceptions are swallowed
        // so one failing child does not stop the rest.
        bannerView.container?.children?.forEach {
          try {
            if (it is NativeAdView) {
              it.destroy()
            }
            if (it is AdView) {
              it.destroy()
            }
          } catch (e: Exception) {
            //ok
          }
        }
        bannerView.container?.removeAllViews()
        bannerView.container?.addView(adView, 0)
        if (ModuleFlags.isDebug) {
          Log.d("NativeBannerAd", "nt $adUnitId")
        }
        // The previous NativeAd is destroyed only after the new one is attached, and then the
        // reference is replaced.
        bannerView.currentAd?.destroy()
        bannerView.currentAd = ad
      }
      else -> {}
    }
    // This line runs for every kind, including non-NativeAd objects and headline-less ads, so
    // later loadAd calls compare against this wrapper.
    bannerView.loadedAd = wrapper
  }
}
