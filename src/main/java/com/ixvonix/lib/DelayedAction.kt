package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.CoinBonusActivity

/** Steps the screens post to run later, chosen by kind. 28: the coin bonus page's "+n" label has played; the page closes. */
class DelayedAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                val activity = target as CoinBonusActivity
                activity.tvTotalCoinRewardNotifyView.visibility = View.GONE
                activity.finish()
            }
        }
    }
}
