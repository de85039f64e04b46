package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Reads from remote config whether the blend list is enabled. **/
class StaggeredLazyInit(val holder: BaseTaskAdapter) : () -> Boolean {
    override fun invoke(): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        // The cast throws if the default for this key is missing or not a Boolean.
        return manager.getBoolean("enable_blend_list", manager.defaults["enable_blend_list"] as Boolean)
    }
}
