package com.ixvonix.lib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.norsalix.art.model.SaveGameAchievementData
import com.norsalix.art.model.SaveGameAdTicketData
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameGiftData
import com.norsalix.art.model.SaveGameHintData
import com.norsalix.art.model.SaveGameSettingsData
import com.norsalix.art.model.SaveGameSharedPreferenceData
import com.norsalix.art.model.SaveGameUnlockTaskData

/**
 * Restores every kind of cloud data as it arrives (joined with this device's, or in its place
 * with replace), shows the progress, and tells the caller once every kind has answered: success
 * when all were restored (after a short pause with delay), else the first failure.
 */
class LoadAllCallback(
    private val activity: Activity,
    private val callback: LoginManager.ReportListener,
    private val delay: Boolean,
    private val replace: Boolean
) : SaveGameRepository.SaveDataListener {

    private val total = SaveGameRepository.dataTypes.size
    private var answered = 0
    private var failure: Throwable? = null

    override fun onDataFetched(data: SaveGameBaseData?) {
        val type = data?.let { typeOf(it) }
        if (data == null || type == null) {
            answer(null)
        } else {
            SaveGameLoadCallback(activity, object : LoginManager.ReportListener {
                override fun onSuccess() = answer(null)
                override fun onError(error: Throwable) = answer(error)
            }, type, replace, true).onDataFetched(data)
        }
    }

    override fun onFetchFailed(e: RuntimeException) = answer(e)

    /** The kind of cloud data, by its class. */
    private fun typeOf(data: SaveGameBaseData): String? = when (data) {
        is SaveGameDeviceInfo -> "type_device_info"
        is SaveGameHintData -> "type_hint"
        is SaveGameDiamondData -> "type_diamond"
        is SaveGameAdTicketData -> "type_ad_ticket"
        is SaveGameUnlockTaskData -> "type_unlock_task"
        is SaveGameSettingsData -> "type_settings"
        is SaveGameAchievementData -> "type_achievement"
        is SaveGameGiftData -> "type_gift"
        is SaveGameSharedPreferenceData -> "type_shared_preference"
        else -> null
    }

    @Synchronized
    private fun answer(error: Throwable?) {
        if (error != null && failure == null) failure = error
        answered++
        LoginManager.updateProgress(answered * 100 / total)
        if (answered < total) return
        val result = failure
        Handler(Looper.getMainLooper()).postDelayed({
            if (result == null) callback.onSuccess() else callback.onError(result)
        }, if (delay) 1000L else 0L)
    }
}
