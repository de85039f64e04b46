package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/** A store button's product that is earned by watching a video rather than bought. */
class RewardMerchandise(@JvmField val merchandise: Merchandise)
