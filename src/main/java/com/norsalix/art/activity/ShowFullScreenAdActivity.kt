package com.norsalix.art.activity

import android.content.Intent
import android.os.Bundle
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.MaxAdHelper
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Shows the splash's full-screen ad, which the splash found ready, and then goes on where the
 * splash would have gone: back to the screen that opened it ("key_end_and_finish") or into the
 * task list with the splash's extras. Without an ad to show it goes on at once.
 */
class ShowFullScreenAdActivity : BaseActivity() {

    private var wentOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = object : AdManager.AdCallback2() {
            override fun onAdClosed() {
                goOn()
            }
        }
        val shown = if (FirebaseRemoteConfigManager.getInstance().getAdType() == "max_ins_ad") {
            MaxAdHelper.showAd("continue", listener = callback)
        } else {
            HintAdHelper.showAd(this, "splash", BaseActivity.splashAdUnits(), callback)
        }
        if (!shown) {
            goOn()
        }
    }

    /** Back waits for the ad to close. */
    override fun onBackPressed() {
    }

    private fun goOn() {
        if (wentOn) return
        wentOn = true
        if (!intent.hasExtra("key_end_and_finish")) {
            BaseActivity.isAppLaunching = false
            SplashActivity.safedkStartActivity(
                this,
                Intent(this, PaintingTaskListActivity::class.java).putExtras(intent)
            )
        }
        finish()
    }
}
