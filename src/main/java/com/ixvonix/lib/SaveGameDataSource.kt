package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.SaveGameAdTicketData
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameGiftData
import com.norsalix.art.model.SaveGameHintData
import com.norsalix.art.model.SaveGameSharedPreferenceData
import com.norsalix.art.model.SaveGameUnlockTaskData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Joins the cloud's data of one kind with this device's: counts keep the larger, lists keep
 * both, preferences take the cloud's values, and the device is this one. With reload the cloud's
 * data stands alone. The joined data is saved to the cloud and then handed on (to be kept here);
 * with notifyOnFinish off it is handed on without waiting for the server.
 */
class SaveGameDataSource(
    private val context: Context,
    private val type: String,
    private val cloud: SaveGameBaseData,
    private val reload: Boolean,
    private val notifyOnFinish: Boolean
) : SingleOnSubscribe<SaveGameBaseData> {

    override fun subscribe(emitter: SingleEmitter<SaveGameBaseData>) {
        val local = ContextTaskSource.collect(context, type)
        val joined = if (reload || local == null) cloud else join(local, cloud)
        if (joined is SaveGameDeviceInfo) {
            joined.deviceId = LoginManager.getDeviceId(context)
        }
        if (notifyOnFinish) {
            LoginManager.postSaveData(context, type, joined, FinishSaveListener(emitter, joined))
        } else {
            LoginManager.postSaveData(context, type, joined, object : SaveGameRepository.ReportFinishListener {
                override fun onFinish() {}
            })
            emitter.onSuccess(joined)
        }
    }

    private fun join(local: SaveGameBaseData, cloud: SaveGameBaseData): SaveGameBaseData = when {
        local is SaveGameHintData && cloud is SaveGameHintData -> SaveGameHintData(maxOf(local.hintCount, cloud.hintCount))
        local is SaveGameDiamondData && cloud is SaveGameDiamondData -> SaveGameDiamondData(maxOf(local.diamondCount, cloud.diamondCount))
        local is SaveGameAdTicketData && cloud is SaveGameAdTicketData -> SaveGameAdTicketData(maxOf(local.ticketCount, cloud.ticketCount))
        local is SaveGameUnlockTaskData && cloud is SaveGameUnlockTaskData ->
            SaveGameUnlockTaskData((local.unlockTaskList + cloud.unlockTaskList).distinctBy { it.taskId })
        local is SaveGameGiftData && cloud is SaveGameGiftData -> SaveGameGiftData((local.giftList + cloud.giftList).distinct())
        local is SaveGameSharedPreferenceData && cloud is SaveGameSharedPreferenceData -> SaveGameSharedPreferenceData(
            local.stringValues + cloud.stringValues,
            local.stringSetValues + cloud.stringSetValues,
            local.intValues + cloud.intValues,
            local.longValues + cloud.longValues,
            local.booleanValues + cloud.booleanValues
        )
        else -> cloud
    }
}
