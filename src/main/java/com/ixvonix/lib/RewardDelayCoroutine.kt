/*
 * Waits two seconds, then hides the activity's reward view, switching to the main dispatcher
 * because views are touched there.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.ScratchcardEventActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun rewardDelay(
    activity: ScratchcardEventActivity
) {
    delay(2000L)
    withContext(Dispatchers.Main) {
        activity.vReward.visibility = View.GONE
    }
}
