package com.ixvonix.lib

/**
 * The cloud save's state as LoginManager.updateSyncState posts it: "NONE", "SYNCING", "SYNCED",
 * "FAILED" or "LOGGING_OUT", with the time of the last finished sync ("yyyy-MM-dd HH:mm").
 */
class SyncState(@JvmField val state: String, @JvmField val lastSyncTime: String)
