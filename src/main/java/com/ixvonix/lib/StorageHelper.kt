package com.ixvonix.lib

import android.content.Context

/**
 * The cloud-save bookkeeping kept on the device. On a first open the restored preferences may
 * still carry the sync state of another install; reset clears it, so the account page starts
 * as never synced.
 */
object StorageHelper {
    @JvmStatic
    fun reset(context: Context, type: String) {
        PrefsUtil.getPrefs(context).edit()
            .remove("prefLastSyncState")
            .remove("prefLastSyncTimeString")
            .apply()
    }
}
