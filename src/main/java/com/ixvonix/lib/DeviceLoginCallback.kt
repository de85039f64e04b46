package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo

/**
 * Compares the device that last saved to the cloud with this one: another device is a conflict,
 * no or the same device lets the sync go on.
 */
class DeviceLoginCallback(
    private val context: Context,
    private val listener: LoginManager.SyncEventListener
) : SaveGameRepository.SaveDataListener {
    override fun onDataFetched(data: SaveGameBaseData?) {
        val deviceId = (data as? SaveGameDeviceInfo)?.deviceId
        if (!deviceId.isNullOrEmpty() && deviceId != LoginManager.getDeviceId(context)) {
            listener.onDifferentDevice()
        } else {
            listener.onUnavailable()
        }
    }

    override fun onFetchFailed(e: RuntimeException) = listener.onError(e)
}
