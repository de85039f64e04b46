package com.ixvonix.lib

import android.app.Application
import android.content.Intent
import com.facebook.applinks.AppLinkData
import com.norsalix.art.activity.SplashActivity

/** A deferred app link from an ad install opens in the app like any deep link: through the splash. */
class AppLinkHandler(private val application: Application) : AppLinkData.CompletionHandler {
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        val uri = appLinkData?.targetUri ?: return
        application.startActivity(
            Intent(application, SplashActivity::class.java)
                .setData(uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
