package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * What a puzzle or badge event remembers, kept in preferences as one JSON string per event. Every
 * field has a default so that "{}" or a partial JSON still yields a usable instance.
 */
class EventSaveInfo(
        @JsonFieldName("shownGuideDialog")
        var shownGuideDialog: Boolean = false,
        @JsonFieldName("unlockFirstPic")
        var unlockFirstPic: Boolean = false,
        @JsonFieldName("finishedTaskIdSet")
        var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
        @JsonFieldName("taskIdList")
        var taskIdList: MutableList<String> = mutableListOf(),
) {
    fun save(key: String) {
        PrefsUtil.putString(key, Gson().toJson(this))
    }

    companion object {
        fun load(key: String): EventSaveInfo = try {
            Gson().fromJson(PrefsUtil.getString(key, "{}"), EventSaveInfo::class.java) ?: EventSaveInfo()
        } catch (e: Exception) {
            EventSaveInfo()
        }
    }
}
