package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import com.ixvonix.lib.AdSwitch
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.ImmersiveActivity
import com.ixvonix.lib.ModuleFlags
import com.norsalix.art.PaintingApplication

/**
 * Base of the app's screens. It records when a screen was last resumed, and when the app comes
 * back from the background (PaintingApplication sets [shouldShowAd]) it opens the splash once
 * more with "key_end_and_finish", so the splash shows its ad and then returns here.
 */
open class BaseActivity : ImmersiveActivity() {

    override fun onResume() {
        super.onResume()
        if (shouldShowAd) {
            shouldShowAd = false
            // Coming back from an image picker that this app opened is no return from the
            // background.
            if (isPicking) {
                isPicking = false
            } else if (canShowAd(this, true)) {
                startActivity(Intent(this, SplashActivity::class.java).putExtra("key_end_and_finish", true))
            }
        }
        resumeTimestamp = System.currentTimeMillis()
    }

    companion object {
        /** When a screen of this app was last resumed; 0 before the first. */
        @JvmField
        var resumeTimestamp: Long = 0L

        /** Set when the app returns from the background; the next resumed screen shows the ad. */
        @JvmField
        var shouldShowAd: Boolean = false

        /** True until the splash has passed on to the task list. */
        @JvmField
        var isAppLaunching: Boolean = true

        /** Set before the app opens an image picker, so that coming back shows no ad. */
        @JvmField
        var isPicking: Boolean = false

        /** The ad units the splash screen loads and shows, in the order they are tried. */
        @JvmStatic
        fun splashAdUnits(): List<AdType> =
            AppMonetizationHelper.getAdPlacements("ad_location_enter_list_activity")

        /**
         * Whether a full-screen ad may be shown: ads are on in this build, the user has not
         * removed them, and the device is no legacy one (where the ad SDKs are never started).
         * A return from the background also needs an app already past its launch.
         */
        @JvmStatic
        fun canShowAd(context: Context, fromBackground: Boolean): Boolean {
            if (!ModuleFlags.ad_enable || !AdSwitch.shared.isAdEnabled || PaintingApplication.isLegacyDevice) {
                return false
            }
            return !fromBackground || !isAppLaunching
        }
    }
}
