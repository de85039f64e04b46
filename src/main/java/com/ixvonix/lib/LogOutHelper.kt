package com.ixvonix.lib

import android.app.Activity
import android.os.Bundle

/** Logging out of the cloud-save account, as the log-out dialog confirms it. */
object LogOutHelper {
    interface LogOutListener {
        fun onClick()
    }

    /** Signs out, records that nothing is synced any more, and tells the listener. */
    @JvmStatic
    fun logOut(activity: Activity, from: String, listener: LogOutListener) {
        SaveGameRepository.signOut(activity)
        LoginManager.updateSyncState(activity, "NONE")
        Analytics.logEvent(Bundle().apply { putString("from", from) }, "Logout_Window_onClick")
        listener.onClick()
    }
}
