/*
 * Writes one cloud record into this device's storage, choosing where by the record's runtime
 * class. Most kinds go through one SharedPreferences editor, which is then committed before the
 * emitter completes. Ad tickets go to AdTicketStore and unlocked pictures to the painting database
 * instead. For those kinds, and for any kind no branch matches, the editor commits with nothing in
 * it. All of this runs on the subscribing thread.
 */
package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.SaveGameAdTicketData
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameHintData
import com.norsalix.art.model.SaveGameSettingsData
import com.norsalix.art.model.SaveGameSharedPreferenceData
import com.norsalix.art.model.SaveGameUnlockTaskData
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Keeps cloud data of one kind on this device: counts, settings, preferences and unlocked
 * pictures. Kinds whose cloud copy only mirrors this device (device, gifts, works) change nothing.
 */
class SaveGameStoreSource(
    private val data: SaveGameBaseData,
    private val context: Context,
    private val type: String
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        // One editor gathers every put, so they all land in the single commit at the end.
        val prefs = PrefsUtil.getPrefs(context).edit()
        when (data) {
            is SaveGameHintData -> prefs.putInt("prefRewardHintCount", data.hintCount)
            is SaveGameDiamondData -> prefs.putInt("prefDiamondCount", data.diamondCount)
            is SaveGameAdTicketData -> AdTicketStore.setTicketCount(data.ticketCount)
            is SaveGameSettingsData -> prefs
                .putInt("prefHighlightAreaPattern", data.highlightAreaPattern)
                .putBoolean("prefShowCompleteInLibrary", data.showCompleteInLibrary)
                .putBoolean("prefAnimEffectThumbnail", data.animEffectThumbnail)
                .putBoolean("prefFinishedVibration", data.finishedVibration)
                .putBoolean("prefAutoChangeColor", data.autoChangeColor)
                .putBoolean("prefShowDoubleHints", data.showDoubleHints)
                .putBoolean("prefShowStarsAnimation", data.showStarsAnimation)
                .putInt("prefSkin", data.skin)
                .putBoolean("prefPlayMusic", data.playMusic)
            is SaveGameSharedPreferenceData -> {
                // Keys are taken from the record as they are. Each one overwrites this device's
                // value under that key, and within this one edit the last put of a key wins.
                data.stringValues.forEach { (k, v) -> prefs.putString(k, v) }
                // putStringSet needs a Set, so each value is turned into one first.
                data.stringSetValues.forEach { (k, v) -> prefs.putStringSet(k, v.toSet()) }
                data.intValues.forEach { (k, v) -> prefs.putInt(k, v) }
                data.longValues.forEach { (k, v) -> prefs.putLong(k, v) }
                data.booleanValues.forEach { (k, v) -> prefs.putBoolean(k, v) }
            }
            is SaveGameUnlockTaskData -> {
                // Each unlocked picture is inserted into the DAO on its own, before the preference
                // commit runs.
                val dao = PaintingDataBaseHolder.getInstance().getTimeDao()
                data.unlockTaskList.forEach { dao.insert(it) }
            }
        }
        // commit writes synchronously, so this happens before the emitter completes.
        prefs.commit()
        emitter.onComplete()
    }
}
