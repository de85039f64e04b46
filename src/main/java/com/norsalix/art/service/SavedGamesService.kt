/*
 * Handles start commands that carry an extra_type string. If SaveGameRepository reports a login,
 * LoginManager fetches that type with a sync callback built on the application context; otherwise
 * the callback receives a login-failure error. Intents without that extra do nothing.
 */
package com.norsalix.art.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.SaveGameRepository
import com.ixvonix.lib.SavedGamesSyncCallback

class SavedGamesService : Service() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { intent ->
            intent.getStringExtra("extra_type")?.let { extraType ->
                val callback = SavedGamesSyncCallback(applicationContext)
                val context = applicationContext
                if (SaveGameRepository.isLoggedIn(context)) {
                    LoginManager.fetchType(context, callback, extraType, true, false)
                } else {
                    callback.onError(Throwable("Log in failed"))
                }
            }
        }
        // The restart mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
