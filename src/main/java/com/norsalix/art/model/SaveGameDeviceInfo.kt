package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The device that last saved to the cloud (type_device_info), so another device can tell that
 * the cloud data came from elsewhere.
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameDeviceInfo(
        @field:uz3("device_id")
        @JsonField(name = ["device_id"])
        var deviceId: String? = null
) : SaveGameBaseData()
