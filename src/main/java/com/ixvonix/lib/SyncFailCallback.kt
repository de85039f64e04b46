package com.ixvonix.lib

import android.content.Context

/**
 * The end of one kind's upload: the pending count of the kind goes down, and the sync state shows
 * whether it worked.
 */
class SyncFailCallback(private val type: String, private val context: Context) : LoginManager.ReportListener {
    override fun onSuccess() {
        done()
        LoginManager.updateSyncState(context, "SYNCED")
    }

    override fun onError(error: Throwable) {
        done()
        LoginManager.updateSyncState(context, "FAILED")
    }

    private fun done() {
        synchronized(LoginManager.pendingCounts) {
            LoginManager.pendingCounts[type] = maxOf(0, (LoginManager.pendingCounts[type] ?: 0) - 1)
        }
    }
}
