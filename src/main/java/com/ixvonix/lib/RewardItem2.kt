package com.ixvonix.lib

/**
 * A reward kind (or any first item) and its count (or any second item).
 */
data class RewardItem2(val type: Any?, val count: Any?)
