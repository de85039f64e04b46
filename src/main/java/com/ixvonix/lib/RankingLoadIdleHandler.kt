package com.ixvonix.lib

import android.os.MessageQueue
import com.norsalix.art.activity.fragment.RankingFragment

/** Refreshes the rankings once the first layout of the rankings screen is done. */
class RankingLoadIdleHandler(private val fragment: RankingFragment) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        if (fragment.isAdded) AdListenerHolder.rankingCache.load("", false)
        return false
    }
}
