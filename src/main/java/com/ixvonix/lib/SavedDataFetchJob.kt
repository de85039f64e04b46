/*
 * Fetches one kind of saved game data by type key and reports the outcome to a SaveDataListener.
 * For "type_execute" and "type_resource" the response body goes to the listener unchanged. Other
 * known keys return a result wrapper whose code must be 0; its data JSON is then parsed with
 * LoganSquare into the matching SaveGame class. Unknown keys, HTTP errors and non-zero codes go to
 * onFetchFailed, while any thrown exception sends onDataFetched(null) instead and may be sampled
 * to Crashlytics. The execute() result is used at once, so the caller's thread waits for the
 * network.
 */
package com.ixvonix.lib

import com.bluelinelabs.logansquare.LoganSquare
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

suspend fun fetchSavedData(type: String?, callback: SaveGameRepository.SaveDataListener) {
    // For these two keys the body is passed on as it is, with no result-code check and no JSON
    // parsing.
    if (type == "type_execute" || type == "type_resource") {
        try {
            val busyProtector = when (type) {
                "type_execute" -> RequestManager.api.getExecuteStates("type_execute")
                "type_resource" -> RequestManager.api.getResourceState("type_resource")
                else -> null
            }
            if (busyProtector == null) {
                callback.onFetchFailed(java.lang.RuntimeException("fetchSavedData failed: type $type is not found"))
            } else {
                val response = busyProtector.execute()
                if (response.isSuccessful) {
                    val saveGameBaseData = response.body()
                    if (saveGameBaseData == null) {
                        callback.onDataFetched(null)
                    } else {
                        callback.onDataFetched(saveGameBaseData)
                    }
                } else {
                    val code: Int = response.code()
                    val message = response.message()
                    callback.onFetchFailed(java.lang.RuntimeException("fetchSavedData failed: response " + response.code() + ' ' + response))
                }
            }
        } catch (th: Exception) {
            val message = th.message
            // Any thrown exception, from the network call or from parsing, is reported to the
            // listener as missing data rather than as a failure.
            callback.onDataFetched(null)
            // Report only a sampled share of non-fatal errors
            val manager = FirebaseRemoteConfigManager.getInstance()
            // Sampling: the remote value non_fatal_report_ratio, falling back to its configured
            // default, is read as a percentage, and zero or below counts as 100. With 30, an
            // exception is recorded when Random.nextInt(0, 100) returns 0..29, about 30% of the
            // time; with 100, every exception is recorded.
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(th)
            }
        }

    } else {
        try {
            // A null type also reaches this branch and falls through to the "not found" failure.
            val busyProtector = when (type) {
                "type_achievement" -> RequestManager.api.getAchievement("type_achievement")
                "type_ad_ticket" -> RequestManager.api.getAdTicketCount("type_ad_ticket")
                "type_hint" -> RequestManager.api.getHints("type_hint")
                "type_diamond" -> RequestManager.api.getDiamondCount("type_diamond")
                "type_shared_preference" -> RequestManager.api.getSharedPreference("type_shared_preference")
                "type_unlock_task" -> RequestManager.api.getUnlockTaskInfo("type_unlock_task")
                "type_device_info" -> RequestManager.api.getDeviceInfo("type_device_info")
                "type_gift" -> RequestManager.api.getGift("type_gift")
                "type_settings" -> RequestManager.api.getSetting("type_settings")
                else -> null
            }
            if (busyProtector == null) {
                callback.onFetchFailed(java.lang.RuntimeException("fetchSavedData failed: type $type is not found"))
            } else {
                val response = busyProtector.execute()
                if (response.isSuccessful) {
                    val requestResult = response.body()
                    if (requestResult == null) {
                        callback.onDataFetched(null)
                    } else if (requestResult.code == 0) {

                        var saveGameBaseData: SaveGameBaseData? = null
                        // Each key parses the same data JSON into its own SaveGame class, and the
                        // result is passed on as SaveGameBaseData.
                        val date = when (type) {
                            "type_achievement" ->
                                LoganSquare.parse<SaveGameAchievementData>(
                                    requestResult.data!!.json,
                                    SaveGameAchievementData::class.java
                                )
                            "type_ad_ticket" ->
                                LoganSquare.parse<SaveGameAdTicketData>(
                                    requestResult.data!!.json,
                                    SaveGameAdTicketData::class.java
                                )
                            "type_diamond" ->
                                LoganSquare.parse<SaveGameDiamondData>(
                                    requestResult.data!!.json,
                                    SaveGameDiamondData::class.java
                                )
                            "type_hint" ->
                                LoganSquare.parse<SaveGameHintData>(
                                    requestResult.data!!.json,
                                    SaveGameHintData::class.java
                                )
                            "type_shared_preference" ->
                                LoganSquare.parse<SaveGameSharedPreferenceData>(
                                    requestResult.data!!.json,
                                    SaveGameSharedPreferenceData::class.java
                                )
                            "type_unlock_task" ->
                                LoganSquare.parse<SaveGameUnlockTaskData>(
                                    requestResult.data!!.json,
                                    SaveGameUnlockTaskData::class.java
                                )
                            "type_device_info" ->
                                LoganSquare.parse<SaveGameDeviceInfo>(
                                    requestResult.data!!.json,
                                    SaveGameDeviceInfo::class.java
                                )
                            "type_gift" ->
                                LoganSquare.parse<SaveGameGiftData>(
                                    requestResult.data!!.json,
                                    SaveGameGiftData::class.java
                                )
                            "type_settings" ->
                                LoganSquare.parse<SaveGameSettingsData>(
                                    requestResult.data!!.json,
                                    SaveGameSettingsData::class.java
                                )
                            else -> null
                        }
                        if (date != null) {
                            saveGameBaseData = date
                        }
                        callback.onDataFetched(saveGameBaseData)
                    } else {
                        requestResult.toString()
                        // A non-zero result code fails with the HTTP code and the wrapper's string
                        // form.
                        callback.onFetchFailed(java.lang.RuntimeException("fetchSavedData failed: requestResult is " + response.code() + ' ' + requestResult))
                    }
                } else {
                    val code: Int = response.code()
                    val message = response.message()
                    callback.onFetchFailed(java.lang.RuntimeException("fetchSavedData failed: response " + response.code() + ' ' + response))
                }
            }
        } catch (th: Exception) {
            val message = th.message
            callback.onDataFetched(null)
            // Report only a sampled share of non-fatal errors
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            // The same sampling rule as in the first branch.
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(th)
            }
        }

    }
}
