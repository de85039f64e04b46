package com.ixvonix.lib

import android.content.Context

/** The saved-games service's fetch: its outcome becomes the sync state the screens show. */
class SavedGamesSyncCallback(private val context: Context) : LoginManager.ReportListener {
    override fun onSuccess() = LoginManager.updateSyncState(context, "SYNCED")

    override fun onError(error: Throwable) = LoginManager.updateSyncState(context, "FAILED")
}
