package com.ixvonix.lib

import android.content.Context
import io.reactivex.functions.Action
import java.util.concurrent.CountDownLatch

/**
 * Before this device's data replaces the cloud's: finds whether the cloud holds gifts and
 * unlocked pictures (fomo), waiting for both answers.
 */
class SyncCallbackTask(
    private val giftTask: AdLoadCallbackHolder,
    private val context: Context,
    private val fomoTask: AdLoadCallbackHolder
) : Action {
    override fun run() {
        val latch = CountDownLatch(2)
        SaveGameRepository.fetchData(context, "type_gift", LoginManager.LatchLoadCallback(giftTask, latch))
        SaveGameRepository.fetchData(context, "type_unlock_task", LoginManager.LatchSaveCallback(fomoTask, latch))
        latch.await()
    }
}
