package com.ixvonix.lib

/** The kind of one ad unit: which SDK format it is loaded and shown as. */
enum class AdKind(val typeName: String, val label: String) {
    AD_TYPE_INVALID("invalid", "invalid"),
    AD_TYPE_ADMOB_INS_AD("admob_ins_ad", "ins"),
    AD_TYPE_ADMOB_REWARD_AD("admob_reward_ad", "rv"),
    AD_TYPE_ADMOB_REWARD_INS_AD("admob_reward_ins_ad", "rins"),
    AD_TYPE_ADMOB_NATIVE_AD("admob_native_ad", "nt"),
    AD_TYPE_ADMOB_APP_OPEN_AD("admob_app_open_ad", "open"),
    AD_TYPE_ADMOB_BANNER_AD("admob_banner_ad", "banner");

    val id: String get() = typeName

    companion object {
        /** The kind named typeName; an unknown name is reported and gives AD_TYPE_INVALID. */
        @JvmStatic
        fun fromName(typeName: String): AdKind =
            values().firstOrNull { it.typeName == typeName }
                ?: AD_TYPE_INVALID.also { IllegalArgumentException("Invalid ad type string $typeName").printStackTrace() }
    }
}
