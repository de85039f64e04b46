package com.ixvonix.lib

/** One kind of reward with how many of it: the remaining-reward dialog's icon and count. */
data class RewardItem3(val type: Int, val count: Int)
