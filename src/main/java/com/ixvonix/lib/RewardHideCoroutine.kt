/*
 * Suspends for one second, then sets rewardNotifyView to GONE, unless the coroutine is cancelled
 * first.
 */
package com.ixvonix.lib

import android.view.View
import kotlinx.coroutines.delay

suspend fun ChristmasStoreFragment.hideRewardNotifyAfterDelay() {
    delay(1000)
    rewardNotifyView.visibility = View.GONE
}
