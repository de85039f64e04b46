package com.ixvonix.lib

/** One remote setting's number, as the home list model reads it (value). */
class RewardItem(@JvmField val value: Long)
