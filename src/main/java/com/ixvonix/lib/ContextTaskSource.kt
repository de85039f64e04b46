/*
 * Builds the Completable step that saves one data kind. subscribe asks collect for the data and
 * either completes at once or hands it to LoginManager.postSaveData. When it posts, it wraps the
 * emitter in a FinishListener, so the stream ends only through that listener. collect turns each
 * kind key into a SaveGame object, read from preferences, from the counter holders or from the
 * painting database's DAOs.
 */
package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.SaveGameAdTicketData
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameGiftData
import com.norsalix.art.model.SaveGameHintData
import com.norsalix.art.model.SaveGameSettingsData
import com.norsalix.art.model.SaveGameSharedPreferenceData
import com.norsalix.art.model.SaveGameUnlockTaskData
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Saves one kind of this device's data to the cloud (when the cloud has none yet); completes once
 * the server has accepted it, or at once for a kind that has no data here.
 */
class ContextTaskSource(private val context: Context, private val type: String) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        // collect runs on the thread that subscribes, and the unlock-task and gift kinds query
        // DAOs there.
        val data = collect(context, type)
        if (data == null) {
            emitter.onComplete()
        } else {
            // The emitter is ended only by FinishListener, which LoginManager calls once the post
            // finishes.
            LoginManager.postSaveData(context, type, data, FinishListener(emitter))
        }
    }

    companion object {
        /** This device's data of the kind, as it is saved to the cloud; null for kinds kept elsewhere. */
        @JvmStatic
        fun collect(context: Context, type: String): SaveGameBaseData? {
            // The preferences are read once and used by the settings and shared-preference kinds.
            // Every other kind ignores them.
            val prefs = PrefsUtil.getPrefs(context)
            // The kind strings must match exactly. Any other string gives null, so subscribe
            // completes without posting anything.
            return when (type) {
                "type_device_info" -> SaveGameDeviceInfo(LoginManager.getDeviceId(context))
                "type_hint" -> SaveGameHintData(HintCounterHolder.count())
                "type_diamond" -> SaveGameDiamondData(DiamondCounterHolder.count())
                "type_ad_ticket" -> SaveGameAdTicketData(AdTicketStore.getTicketCount())
                "type_settings" -> SaveGameSettingsData(
                    prefs.getInt("prefHighlightAreaPattern", 3),
                    prefs.getBoolean("prefShowCompleteInLibrary", false),
                    prefs.getBoolean("prefAnimEffectThumbnail", ModuleFlags.paintAnimEffect),
                    prefs.getBoolean("prefFinishedVibration", ModuleFlags.vibrateDefaultValue),
                    prefs.getBoolean("prefAutoChangeColor", true),
                    prefs.getBoolean("prefShowDoubleHints", true),
                    prefs.getBoolean("prefShowStarsAnimation", true),
                    prefs.getInt("prefSkin", 0),
                    prefs.getBoolean("prefPlayMusic", false)
                )
                "type_shared_preference" -> {
                    // The whole preference file is split by value type into five maps. A Float
                    // value, or any other type, matches no branch and is left out.
                    val strings = HashMap<String, String>()
                    val sets = HashMap<String, List<String>>()
                    val ints = HashMap<String, Int>()
                    val longs = HashMap<String, Long>()
                    val booleans = HashMap<String, Boolean>()
                    // A string set such as {"a","b"} is stored as the list ["a","b"], in the set's
                    // own iteration order.
                    for ((key, value) in prefs.all) {
                        when (value) {
                            is String -> strings[key] = value
                            is Set<*> -> sets[key] = value.map { it.toString() }
                            is Int -> ints[key] = value
                            is Long -> longs[key] = value
                            is Boolean -> booleans[key] = value
                        }
                    }
                    SaveGameSharedPreferenceData(strings, sets, ints, longs, booleans)
                }
                "type_unlock_task" -> SaveGameUnlockTaskData(PaintingDataBaseHolder.getInstance().getTimeDao().getAll())
                "type_gift" -> SaveGameGiftData(PaintingDataBaseHolder.getInstance().getPaintingDao().queryAllGift())
                else -> null
            }
        }
    }
}
