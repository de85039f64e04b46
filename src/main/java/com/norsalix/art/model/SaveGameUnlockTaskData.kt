package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * The cloud save of the pictures the user has unlocked (type_unlock_task).
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameUnlockTaskData(
        @field:uz3("unlock_task_list")
        @JsonField(name = ["unlock_task_list"])
        var unlockTaskList: List<UnlockTaskInfo> = emptyList()
) : SaveGameBaseData()
