package com.ixvonix.lib

import android.content.Context
import io.reactivex.functions.Action

/**
 * Saves every kind of this device's data to the cloud (the user chose this device's data over
 * the cloud's). Unlocked pictures (fomo) and gifts already in the cloud are kept there.
 */
class SaveTask(private val context: Context, private val fomo: Boolean, private val gift: Boolean) : Action {
    override fun run() {
        for (type in SaveGameRepository.dataTypes) {
            if ((fomo && type == "type_unlock_task") || (gift && type == "type_gift")) continue
            val data = ContextTaskSource.collect(context, type) ?: continue
            LoginManager.postSaveData(context, type, data, object : SaveGameRepository.ReportFinishListener {
                override fun onFinish() {}
            })
        }
    }
}
