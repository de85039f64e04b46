package com.norsalix.art.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher6
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Signing in to save pictures to the cloud. The Google button (ClickDispatcher kind 8) starts
 * Google's sign-in under request code 9002; the close button (ClickDispatcher6 kind 8) leaves. The
 * sign-in's answer goes back to the screen that opened this one.
 */
class LogInActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_in)
        findViewById<View>(R.id.tv_log_in_google).setOnClickListener(ClickDispatcher(this, 8))
        findViewById<View>(R.id.iv_close).setOnClickListener(ClickDispatcher6(this, 8))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9002) {
            setResult(resultCode, data)
            finish()
        }
    }
}
