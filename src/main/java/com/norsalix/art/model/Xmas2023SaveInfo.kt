/*
 * Holds the Xmas 2023 check-in progress (check-in days, finished task ids, claimed levels,
 * submitted email and dialog flags) and writes it as JSON through Gson. One shared instance is
 * loaded lazily from preferences; callers change its fields in place and then call save to write
 * it back. The save helpers set a single field before saving.
 */
package com.norsalix.art.model

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

class Xmas2023SaveInfo(
    @JsonFieldName("checkInDaySet")
    var checkInDaySet: MutableSet<Int> = mutableSetOf(),
    @JsonFieldName("finishTaskIdSet")
    var finishTaskIdSet:MutableSet<String> = mutableSetOf(),
    @JsonFieldName("claimedLevelSet")
    var claimedLevelSet:MutableSet<Int> = mutableSetOf(),
    @JsonFieldName("submittedEmail")
    var submittedEmail:String = "",
    @JsonFieldName("shownGuideDialog")
    var shownGuideDialog:Boolean = false,
    @JsonFieldName("shownSubmitDialog")
    var shownSubmitDialog:Boolean = false,
    @JsonFieldName("collectRemainingReward")
    var collectRemainingReward:Boolean = false,
) {
    /**
     * Serialises the whole object each time; below API 26 it goes through PrefsUtil, otherwise
     * into the private "misc_prefs" SharedPreferences with an asynchronous apply.
     */
    fun save( context:Context):Unit {
       val jsonString = Gson().toJson(this)
       if (Build.VERSION.SDK_INT < 26) {
           PrefsUtil.putString(
               savedKey,
               jsonString
           )
       } else {
           val savedPrefs = context.applicationContext.getSharedPreferences("misc_prefs", 0)
           savedPrefs.edit().putString(savedKey, jsonString).apply()
       }
   }

    /**
     * Sets the flag before saving so the written JSON already includes it.
     */
    fun saveShownGuideDialog(context:Context):Unit {
        shownGuideDialog = true
        apply{ save(context)
        }
    }

    fun saveShownSubmitDialog(context:Context):Unit {
        shownSubmitDialog = true
        apply{ save(context)
        }
    }

    fun saveSubmitEmail(context:Context, email:String):Unit {
        submittedEmail = email
        apply {  save(context)
        }
    }

    companion object {
        // Loaded once from preferences; falls back to empty state if the stored JSON can't be parsed
        val saveInfo: Xmas2023SaveInfo by lazy {
            try {
                // A missing key falls back to "{}", which Gson parses into an object, so a first
                // run also gets an instance here.
                Gson().fromJson(PrefsUtil.getString(savedKey, "{}"), Xmas2023SaveInfo::class.java)
            } catch (e:Exception) {
                Xmas2023SaveInfo()
            }
        }

        /**
         * Same key for reading and for both write branches in save.
         */
        val savedKey:String
            get() = "prefXmas2023SaveInfo"
    }
}
