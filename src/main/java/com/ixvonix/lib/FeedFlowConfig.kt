package com.ixvonix.lib

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Where picture lists get their ad cells (remote setting "feed_flow_config", JSON): after
 * [Layout.headPadding] pictures, then every [Layout.padInterval] pictures. Two layouts are tried
 * side by side: each device keeps one of them.
 */
class FeedFlowConfig(
    @SerializedName("feed_flow") val feedFlow: String = "",
    @SerializedName("primary") val primary: Layout = Layout(),
    @SerializedName("secondary") val secondary: Layout = Layout()
) {
    class Layout(
        @SerializedName("head_padding") val headPadding: Int = 0,
        @SerializedName("pad_interval") val padInterval: Int = 0
    )

    companion object {
        /** The setting, or null when it is empty or unreadable. */
        @JvmStatic
        fun current(context: Context): FeedFlowConfig? {
            val manager = FirebaseRemoteConfigManager.getInstance(context)
            val json = manager.getString("feed_flow_config", manager.defaults["feed_flow_config"] as String)
            if (json.isEmpty()) return null
            return try {
                Gson().fromJson(json, FeedFlowConfig::class.java)
            } catch (e: RuntimeException) {
                null
            }
        }

        /** Devices whose id digit is even take the primary layout. */
        @JvmStatic
        fun usePrimary(): Boolean = (PaintingApplication.deviceVuid.toIntOrNull() ?: 0) % 2 == 0
    }
}
