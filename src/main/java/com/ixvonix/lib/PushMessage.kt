package com.ixvonix.lib

/**
 * One local push's texts: [title] and [subtitle], its [type] (the remote list's item_key, or the
 * built-in "local" and "5") and the [banner] image of a remote entry.
 */
data class PushMessage(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val type: String?,
    @JvmField val banner: String?
)
